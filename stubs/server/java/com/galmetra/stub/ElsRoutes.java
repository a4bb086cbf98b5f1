/*
 * Part of the stand-in company server (see StubServer): the course detail's endpoints, answered
 * from stub-data-els.json (the courses with their chapters, discussion and evaluation questions,
 * and each user's selected courses with their stored study records, praises, collects and
 * evaluations); what a call saves, later calls read back.
 */
package com.galmetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

class ElsRoutes {

    private static final String[] SERVER_ONLY = {"scos", "comments", "questions", "limit"};

    private final JsonObject data;

    private ElsRoutes(JsonObject data) {
        this.data = data;
    }

    static void register(StubServer server) {
        ElsRoutes els = new ElsRoutes(server.load("stub-data-els.json"));
        server.data.add("els", els.data);
        server.route("els/getCourseInfo.do", call -> els.info(call, els.course(call)));
        // Whether the caller may open the course: a course with userIds is open to those users alone.
        server.route("els/checkUserCanLoadCourseForMobile.do", call -> {
            JsonObject course = els.course(call.param("resourceId"));
            JsonArray userIds = course.getAsJsonArray("userIds");
            JsonObject verification = new JsonObject();
            verification.addProperty("hasAuth", userIds == null || userIds.contains(call.user().get("userId")));
            verification.add("resourceProtocol", course.get("resourceProtocol"));
            return verification;
        });
        server.route("els/selectCourse.do", call -> els.select(call));
        server.route("els/removeSelectedCourse.do", call -> {
            JsonObject course = els.course(call);
            els.user(call).getAsJsonObject("courses").remove(course.get("id").getAsString());
            return els.info(call, course);
        });
        server.route("els/praisedOrCancelCourse.do", call -> toggle(els.user(call).getAsJsonArray("praised"), els.course(call).get("id"), null));
        server.route("els/collectionOrCancelCourse.do", call -> {
            String handType = call.param("handType");
            if (!"COLLECT".equals(handType) && !"CANCEL_COLLECT".equals(handType)) {
                throw new StubServer.ApiError(2000, "未知的操作类型");
            }
            // handType names the state the user leaves.
            return toggle(els.user(call).getAsJsonArray("collected"), els.course(call).get("id"), "CANCEL_COLLECT".equals(handType));
        });
        server.route("els/listCourseChapter.do", call -> els.chapters(call, els.course(call)));
        server.route("els/loadCoursePlayData.do", call -> els.playData(call));
        server.route("els/syncStudyRecord.do", call -> {
            JsonObject record = els.selected(call, els.course(call));
            record.addProperty("studyRate", Integer.parseInt(call.param("studyRate")));
            record.add("scoRecords", new JsonParser().parse(call.body));
            return true;
        });
        server.route("els/listCourseComment.do", call -> {
            call.user();
            JsonObject course = els.course(call);
            return course.has("comments") ? course.get("comments") : new JsonArray();
        });
        server.route("els/listEvaluateQuestion.do", call -> els.questions(call));
        server.route("els/submitEvaluate.do", call -> {
            JsonObject course = els.course(call);
            els.selected(call, course);
            JsonObject answers = new JsonObject();
            for (JsonElement element : new JsonParser().parse(call.body).getAsJsonArray()) {
                String questionId = element.getAsJsonObject().get("questionId").getAsString();
                if (!answers.has(questionId)) {
                    answers.add(questionId, new JsonArray());
                }
                answers.getAsJsonArray(questionId).add(element.getAsJsonObject().get("answer"));
            }
            JsonObject evaluation = new JsonObject();
            evaluation.addProperty("score", Float.parseFloat(call.param("score")));
            evaluation.add("answers", answers);
            els.user(call).getAsJsonObject("evaluations").add(course.get("id").getAsString(), evaluation);
            return true;
        });
    }

    /** Adds the value to the list, or takes it out; on, when given, says which. The answer is whether it is in. */
    private static boolean toggle(JsonArray list, JsonElement value, Boolean on) {
        boolean in = on == null ? !list.contains(value) : on;
        list.remove(value);
        if (in) {
            list.add(value);
        }
        return in;
    }

    private JsonObject course(StubServer.Call call) {
        return course(call.param("courseId"));
    }

    private JsonObject course(String id) {
        for (JsonElement course : data.getAsJsonArray("courses")) {
            if (course.getAsJsonObject().get("id").getAsString().equals(id)) {
                return course.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(2000, "课程不存在");
    }

    /** The course data of the call's user (an empty one for a user the file lacks). */
    private JsonObject user(StubServer.Call call) {
        String userId = call.user().get("userId").getAsString();
        JsonObject users = data.getAsJsonObject("users");
        if (!users.has(userId)) {
            JsonObject user = new JsonObject();
            user.add("courses", new JsonObject());
            user.add("praised", new JsonArray());
            user.add("collected", new JsonArray());
            user.add("evaluations", new JsonObject());
            users.add(userId, user);
        }
        return users.getAsJsonObject(userId);
    }

    /** The user's record of a course they selected; a course not selected is refused. */
    private JsonObject selected(StubServer.Call call, JsonObject course) {
        JsonObject record = user(call).getAsJsonObject("courses").getAsJsonObject(course.get("id").getAsString());
        if (record == null) {
            throw new StubServer.ApiError(2000, "请先选修该课程");
        }
        return record;
    }

    /** A given path on this server as a full address; an empty or missing one stays as it is. */
    static String url(StubServer.Call call, JsonElement path) {
        String given = path == null ? null : path.getAsString();
        return given == null || given.isEmpty() ? given : "http://" + call.host + given;
    }

    /** The course as the user sees it: its state (status from the stored rate), praise and collect. */
    private JsonObject info(StubServer.Call call, JsonObject course) {
        JsonObject info = course.deepCopy();
        for (String field : SERVER_ONLY) {
            info.remove(field);
        }
        info.addProperty("videoUrl", url(call, course.get("videoUrl")));
        JsonObject user = user(call);
        JsonObject record = user.getAsJsonObject("courses").getAsJsonObject(course.get("id").getAsString());
        String status = "UNCHECKED";
        if (record != null) {
            int rate = record.get("studyRate").getAsInt();
            status = rate >= 100 ? "FINISHED" : rate > 0 ? "IN_PROGESS" : "SELECTED";
            info.addProperty("studyRate", rate);
        }
        info.addProperty("courseStatus", status);
        info.addProperty("hasPraised", user.getAsJsonArray("praised").contains(course.get("id")));
        info.addProperty("hasCollect", user.getAsJsonArray("collected").contains(course.get("id")));
        return info;
    }

    /** Selects the course, unless as many users as its limit (0: none) have selected it. */
    private JsonObject select(StubServer.Call call) {
        JsonObject course = this.course(call);
        String id = course.get("id").getAsString();
        JsonObject courses = user(call).getAsJsonObject("courses");
        if (!courses.has(id)) {
            int learners = 0;
            for (String userId : data.getAsJsonObject("users").keySet()) {
                learners += data.getAsJsonObject("users").getAsJsonObject(userId).getAsJsonObject("courses").has(id) ? 1 : 0;
            }
            int limit = course.get("limit").getAsInt();
            if (limit > 0 && learners >= limit) {
                throw new StubServer.ApiError(2000, "该课程选修人数已满");
            }
            JsonObject record = new JsonObject();
            record.addProperty("studyRate", 0);
            record.add("scoRecords", new JsonArray());
            courses.add(id, record);
        }
        return info(call, course);
    }

    /** The course's chapters; a course studied as a whole is its own single chapter. */
    private List<JsonObject> scos(StubServer.Call call, JsonObject course) {
        List<JsonObject> scos = new ArrayList<>();
        JsonArray list = course.getAsJsonArray("scos");
        if (list == null) {
            list = new JsonArray();
            JsonObject self = new JsonObject();
            self.add("scoId", course.get("id"));
            self.add("scoName", course.get("courseTitle"));
            list.add(self);
        }
        for (int i = 0; i < list.size(); i++) {
            JsonObject sco = list.get(i).getAsJsonObject().deepCopy();
            sco.add("courseId", course.get("id"));
            sco.addProperty("showOrder", (i + 1) + ".0");
            sco.addProperty("isChapter", true);
            sco.addProperty("videoUrl", url(call, sco.get("videoUrl")));
            sco.addProperty("lectureUrl", url(call, sco.get("lectureUrl")));
            scos.add(sco);
        }
        return scos;
    }

    /** Each chapter with the record the user stored for it, if any. */
    private JsonArray chapters(StubServer.Call call, JsonObject course) {
        call.user();
        JsonObject record = user(call).getAsJsonObject("courses").getAsJsonObject(course.get("id").getAsString());
        JsonArray items = new JsonArray();
        for (JsonObject sco : scos(call, course)) {
            JsonObject item = new JsonObject();
            item.add("scoInfo", sco);
            for (JsonElement scoRecord : record == null ? new JsonArray() : record.getAsJsonArray("scoRecords")) {
                if (scoRecord.getAsJsonObject().get("scoId").equals(sco.get("scoId"))) {
                    item.add("scoStudyRecord", scoRecord);
                }
            }
            items.add(item);
        }
        return items;
    }

    /** What playing a chapter (resourceId) of a selected course needs: the course and the chapter. */
    private JsonObject playData(StubServer.Call call) {
        JsonObject course = this.course(call);
        selected(call, course);
        JsonObject result = new JsonObject();
        result.add("elsCourseInfo", info(call, course));
        for (JsonObject sco : scos(call, course)) {
            if (sco.get("scoId").getAsString().equals(call.param("resourceId"))) {
                result.add("elsScoInfo", sco);
            }
        }
        if (!result.has("elsScoInfo")) {
            throw new StubServer.ApiError(2000, "章节不存在");
        }
        return result;
    }

    /** The evaluation questions, each with the user's (first) answer once submitted. */
    private JsonArray questions(StubServer.Call call) {
        JsonObject course = this.course(call);
        JsonObject evaluation = user(call).getAsJsonObject("evaluations").getAsJsonObject(course.get("id").getAsString());
        JsonArray questions = new JsonArray();
        for (JsonElement element : course.has("questions") ? course.getAsJsonArray("questions") : new JsonArray()) {
            JsonObject question = element.getAsJsonObject().deepCopy();
            if (evaluation != null) {
                JsonElement answer = evaluation.getAsJsonObject("answers").get(question.get("questionId").getAsString());
                question.addProperty("userAnswer", answer == null ? "" : answer.getAsJsonArray().get(0).getAsString());
            }
            questions.add(question);
        }
        return questions;
    }
}
