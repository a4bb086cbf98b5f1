/*
 * Part of the stand-in company server (see StubServer): the study tab's endpoints, answered from
 * stub-data-res.json (each corp's banners, open apps, courses, subjects, knowledge, live sessions
 * and short videos): the newest of each, pages of videos, the likes and collects each user stores
 * and undoes, and the time each user watched a video to (kept under "viewRecords").
 */
package com.galmetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class ResRoutes {

    static void register(final StubServer server) {
        final JsonObject data = server.load("stub-data-res.json");
        server.data.add("res", data);
        server.route("els/listLatestCourse.do", call -> newest(corp(data, call), "courses", call, false));
        server.route("course/listSpecifiedNumberCourse.do", call -> newest(corp(data, call), "courses", call, true));
        server.route("els/listLatestSubject.do", call -> newest(corp(data, call), "subjects", call, false));
        server.route("km/lisSpecifiedNumLatestKm.do", call -> newest(corp(data, call), "knowledge", call, false));
        server.route("live/listSpecifiedNumLatestLive.do", call -> newest(corp(data, call), "lives", call, false));
        server.route("tam/discoveryMobileApps.do", call -> corp(data, call).get("openApps"));
        // The corp's setting, with its banners as the study tab shows them.
        server.route("home/loadCloudSetting.do", call -> {
            JsonObject setting = server.corp(call.user()).getAsJsonObject("cloudSetting").deepCopy();
            JsonArray banners = new JsonArray();
            for (JsonElement element : corp(data, call).getAsJsonArray("banners")) {
                JsonObject banner = element.getAsJsonObject().deepCopy();
                banner.addProperty("imagePath", "http://" + call.host + "/files");
                banners.add(banner);
            }
            setting.add("popularizeList", banners);
            return setting;
        });
        // The videos, newest first, page pageNo of pageSize, with their counts and the caller's marks.
        server.route("video/listVideoInfo.do", call -> {
            List<JsonObject> videos = sorted(corp(data, call).getAsJsonArray("videos"));
            int pageSize = Integer.parseInt(call.param("pageSize"));
            int from = (Integer.parseInt(call.param("pageNo")) - 1) * pageSize;
            JsonArray page = new JsonArray();
            for (JsonObject video : videos.subList(Math.min(from, videos.size()), Math.min(from + pageSize, videos.size()))) {
                JsonObject item = video.deepCopy();
                JsonArray agrees = (JsonArray) item.remove("agreeUserIds");
                JsonArray collects = (JsonArray) item.remove("collectUserIds");
                item.addProperty("agreeCount", agrees.size());
                item.addProperty("agreed", agrees.contains(call.user().get("userId")));
                item.addProperty("collectCount", collects.size());
                item.addProperty("collected", collects.contains(call.user().get("userId")));
                item.addProperty("videoUrl", "http://" + call.host + "/files/" + video.get("id").getAsString() + ".mp4");
                page.add(item);
            }
            return page;
        });
        server.route("video/collectionOrAgree.do", call -> mark(data, call, true));
        server.route("video/cancelCollectionOrAgree.do", call -> mark(data, call, false));
        server.route("video/saveOneRecordViewAndTime.do", call -> {
            find(corp(data, call), "videos", call.param("videoId"));
            String userId = call.user().get("userId").getAsString();
            JsonObject records = data.getAsJsonObject("viewRecords");
            if (!records.has(userId)) {
                records.add(userId, new JsonObject());
            }
            records.getAsJsonObject(userId).addProperty(call.param("videoId"), Double.parseDouble(call.param("time")));
            return null;
        });
    }

    /** The study data of the caller's corp (empty lists for a corp the file lacks). */
    private static JsonObject corp(JsonObject data, StubServer.Call call) {
        JsonObject corp = data.getAsJsonObject(call.user().get("corpCode").getAsString());
        if (corp == null) {
            corp = new JsonObject();
            for (String list : new String[]{"banners", "openApps", "courses", "subjects", "knowledge", "lives", "videos"}) {
                corp.add(list, new JsonArray());
            }
        }
        return corp;
    }

    private static List<JsonObject> sorted(JsonArray items) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : items) {
            list.add(item.getAsJsonObject());
        }
        list.sort(Comparator.comparingLong((JsonObject item) -> item.get("createTime").getAsLong()).reversed());
        return list;
    }

    /** The `number` newest items of a list (only the recommended ones, if asked). */
    private static JsonArray newest(JsonObject corp, String list, StubServer.Call call, boolean recommended) {
        JsonArray result = new JsonArray();
        for (JsonObject item : sorted(corp.getAsJsonArray(list))) {
            if (result.size() < Integer.parseInt(call.param("number"))
                    && (!recommended || item.has("recommended") && item.get("recommended").getAsBoolean())) {
                result.add(item);
            }
        }
        return result;
    }

    private static JsonObject find(JsonObject corp, String list, String id) {
        for (JsonElement item : corp.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(2000, "资源不存在");
    }

    /** Stores (or undoes) the caller's like (type 1) or collect (type 2) of a video. */
    private static Object mark(JsonObject data, StubServer.Call call, boolean on) {
        JsonObject video = find(corp(data, call), "videos", call.param("videoId"));
        String type = call.param("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new StubServer.ApiError(2000, "未知的操作类型");
        }
        JsonArray users = video.getAsJsonArray("1".equals(type) ? "agreeUserIds" : "collectUserIds");
        JsonElement userId = call.user().get("userId");
        users.remove(userId);
        if (on) {
            users.add(userId);
        }
        return null;
    }
}
