/*
 * Part of the stand-in company server (see StubServer): the task tab's endpoints and the learning
 * map, from stub-data-task.json: each user's surveys, trainings, maps (with their stages, the
 * user's progress in each and the stage the user is on) and exams, and the corp's headlines; the
 * courses are those the user selected, with their study rates, in the course data (ElsRoutes). A
 * promotion moves the user past a finished current stage; later calls read it back.
 */
package com.galmetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class TaskRoutes {

    private final JsonObject data;

    private TaskRoutes(JsonObject data) {
        this.data = data;
    }

    static void register(StubServer server) {
        TaskRoutes task = new TaskRoutes(server.load("stub-data-task.json"));
        server.route("qsm/listUserSurvey.do", call -> task.list(call, "surveys"));
        server.route("oem/listUserTraining.do", call -> task.list(call, "trainings"));
        server.route("els/listUserCourseStudy.do", call -> courses(server.data.getAsJsonObject("els"), call));
        server.route("ems/listUserExam.do", call -> task.list(call, "exams"));
        server.route("els/listUserRoadMap.do", call -> task.maps(call));
        server.route("headline/listDailyHeadline.do", call -> {
            call.user();
            List<JsonElement> headlines = new ArrayList<>();
            task.data.getAsJsonArray("headlines").forEach(headlines::add);
            headlines.sort((a, b) -> b.getAsJsonObject().get("publishDate").getAsString()
                    .compareTo(a.getAsJsonObject().get("publishDate").getAsString()));
            return headlines;
        });
        server.route("els/getRoadMapStageDetail.do", call -> {
            JsonObject map = task.map(call);
            JsonObject detail = stage(map, index(map, call.param("stageId")));
            detail.add("autoPromotion", map.get("autoPromotion"));
            JsonArray stages = new JsonArray();
            for (int i = 0; i < map.getAsJsonArray("stages").size(); i++) {
                stages.add(stage(map, i));
            }
            detail.add("stages", stages);
            return detail;
        });
        server.route("els/applyRoadMapPromotion.do", call -> {
            JsonObject map = task.map(call);
            int index = index(map, call.param("stageId"));
            if (index != map.get("current").getAsInt()) {
                throw new StubServer.ApiError(2000, "只能申请当前阶段的晋级");
            }
            if (map.getAsJsonArray("stages").get(index).getAsJsonObject().get("rate").getAsInt() < 100) {
                throw new StubServer.ApiError(2000, "本阶段任务尚未完成，不能晋级");
            }
            map.addProperty("current", index + 1);
            return null;
        });
    }

    /** The task data of the call's user (empty lists for a user the file lacks). */
    private JsonObject of(StubServer.Call call) {
        JsonObject user = data.getAsJsonObject("users").getAsJsonObject(call.user().get("userId").getAsString());
        return user == null ? new JsonObject() : user;
    }

    private JsonArray list(StubServer.Call call, String kind) {
        JsonArray list = of(call).getAsJsonArray(kind);
        return list == null ? new JsonArray() : list;
    }

    /** The courses the user selected in the course data, each with its name and the rate its study recorded. */
    private static List<JsonObject> courses(JsonObject els, StubServer.Call call) {
        JsonObject user = els.getAsJsonObject("users").getAsJsonObject(call.user().get("userId").getAsString());
        JsonObject selected = user == null ? new JsonObject() : user.getAsJsonObject("courses");
        List<JsonObject> courses = new ArrayList<>();
        for (JsonElement course : els.getAsJsonArray("courses")) {
            String id = course.getAsJsonObject().get("id").getAsString();
            if (selected.has(id)) {
                JsonObject study = new JsonObject();
                study.addProperty("courseId", id);
                study.add("courseName", course.getAsJsonObject().get("courseTitle"));
                study.add("currentStepRate", selected.getAsJsonObject(id).get("studyRate"));
                courses.add(study);
            }
        }
        return courses;
    }

    /** The user's maps: complete is the share of stages passed, currentStageId the one the user is on. */
    private List<JsonObject> maps(StubServer.Call call) {
        List<JsonObject> maps = new ArrayList<>();
        for (JsonElement element : list(call, "maps")) {
            JsonObject map = element.getAsJsonObject();
            JsonArray stages = map.getAsJsonArray("stages");
            int current = map.get("current").getAsInt();
            JsonObject info = new JsonObject();
            info.add("id", map.get("id"));
            info.add("name", map.get("name"));
            info.addProperty("complete", String.valueOf(100 * current / stages.size()));
            info.add("currentStageId", stages.get(Math.min(current, stages.size() - 1)).getAsJsonObject().get("stageId"));
            maps.add(info);
        }
        return maps;
    }

    private JsonObject map(StubServer.Call call) {
        for (JsonElement map : list(call, "maps")) {
            if (map.getAsJsonObject().get("id").getAsString().equals(call.param("projectId"))) {
                return map.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(2000, "学习地图不存在");
    }

    private static int index(JsonObject map, String stageId) {
        JsonArray stages = map.getAsJsonArray("stages");
        for (int i = 0; i < stages.size(); i++) {
            if (stages.get(i).getAsJsonObject().get("stageId").getAsString().equals(stageId)) {
                return i;
            }
        }
        throw new StubServer.ApiError(2000, "学习地图中没有这个阶段");
    }

    /** A stage as the user sees it: FINISH before the user's stage, CURRENT on it, LOCK after. */
    private static JsonObject stage(JsonObject map, int index) {
        JsonArray stages = map.getAsJsonArray("stages");
        int current = map.get("current").getAsInt();
        JsonObject stage = stages.get(index).getAsJsonObject().deepCopy();
        stage.addProperty("process", index < current ? "FINISH" : index == current ? "CURRENT" : "LOCK");
        stage.addProperty("lastStage", index == stages.size() - 1);
        return stage;
    }
}
