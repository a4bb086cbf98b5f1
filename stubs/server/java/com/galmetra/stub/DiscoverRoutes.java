/*
 * Part of the stand-in company server (see StubServer): the discover tab's endpoints, answered from
 * stub-data-discover.json (the colleague circle's posts, when each user last read it, and the corps
 * that show the short-video entry). A sent item becomes a post of the user; listing the circle
 * marks the user's posts read up to the newest.
 */
package com.galmetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class DiscoverRoutes {

    static void register(final StubServer server) {
        final JsonObject data = server.load("stub-data-discover.json");
        // The posts of the caller's corp that the given user has not read: how many, and the face of
        // the latest poster ("NO_FACE_URL" for a colleague without one, "" when none is unread).
        server.route("dis/getUnReadCountAndLastFace.do", call -> {
            String corpCode = call.user().get("corpCode").getAsString();
            String userId = String.valueOf(call.param("userId"));
            JsonElement lastRead = data.getAsJsonObject("circleLastRead").get(userId);
            long readTime = lastRead == null ? 0 : lastRead.getAsLong();
            int count = 0;
            JsonObject latest = null;
            for (JsonElement element : data.getAsJsonArray("circlePosts")) {
                JsonObject post = element.getAsJsonObject();
                if (post.get("corpCode").getAsString().equals(corpCode) && !post.get("userId").getAsString().equals(userId)
                        && post.get("time").getAsLong() > readTime) {
                    count++;
                    if (latest == null || post.get("time").getAsLong() > latest.get("time").getAsLong()) {
                        latest = post;
                    }
                }
            }
            String face = "";
            if (latest != null) {
                face = "NO_FACE_URL";
                for (JsonElement user : server.users(corpCode)) {
                    String faceUrl = user.getAsJsonObject().get("faceUrl").getAsString();
                    if (user.getAsJsonObject().get("userId").equals(latest.get("userId")) && !faceUrl.isEmpty()) {
                        face = faceUrl;
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", String.valueOf(count));
            result.addProperty("face", face);
            return result;
        });
        // Posts the item as the caller's, after the latest post; a corp without the circle refuses.
        server.route("dis/sendColleagueShare.do", call -> {
            JsonObject user = call.user();
            if (!server.corp(user).getAsJsonObject("cloudSetting").get("enableColleague").getAsBoolean()) {
                throw new StubServer.ApiError(2000, "同事圈未开通");
            }
            JsonArray posts = data.getAsJsonArray("circlePosts");
            long time = System.currentTimeMillis();
            for (JsonElement post : posts) {
                time = Math.max(time, post.getAsJsonObject().get("time").getAsLong() + 1);
            }
            JsonObject post = new JsonObject();
            post.addProperty("postId", "p" + (posts.size() + 1));
            post.add("corpCode", user.get("corpCode"));
            post.add("userId", user.get("userId"));
            post.addProperty("time", time);
            post.add("share", call.json());
            posts.add(post);
            return post.get("postId").getAsString();
        });
        // The posts of the caller's corp, newest first, each with its poster's name and face; the given
        // user has read them all from then on.
        server.route("dis/listWorkmateCircle.do", call -> {
            String corpCode = call.user().get("corpCode").getAsString();
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement element : data.getAsJsonArray("circlePosts")) {
                JsonObject post = element.getAsJsonObject();
                if (post.get("corpCode").getAsString().equals(corpCode)) {
                    JsonObject listed = post.deepCopy();
                    for (JsonElement user : server.users(corpCode)) {
                        if (user.getAsJsonObject().get("userId").equals(post.get("userId"))) {
                            listed.add("userName", user.getAsJsonObject().get("userName"));
                            listed.add("face", user.getAsJsonObject().get("faceUrl"));
                        }
                    }
                    posts.add(listed);
                }
            }
            posts.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            if (!posts.isEmpty()) {
                data.getAsJsonObject("circleLastRead").add(String.valueOf(call.param("userId")), posts.get(0).get("time"));
            }
            return posts;
        });
        server.route("dis/isShowShuaKe.do", call -> data.getAsJsonArray("shuakeCorps").contains(call.user().get("corpCode")));
    }
}
