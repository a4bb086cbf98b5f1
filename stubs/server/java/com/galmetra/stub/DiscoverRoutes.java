/*
 * Part of the stand-in company server (see StubServer): the discover tab's endpoints, answered from
 * stub-data-discover.json (the colleague circle's posts, when each user last read it, and the corps
 * that show the short-video entry).
 */
package com.galmetra.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
        server.route("dis/isShowShuaKe.do", call -> data.getAsJsonArray("shuakeCorps").contains(call.user().get("corpCode")));
    }
}
