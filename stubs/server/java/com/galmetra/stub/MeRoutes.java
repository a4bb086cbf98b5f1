/*
 * Part of the stand-in company server (see StubServer): the "me" page's endpoints: statistics,
 * daily sign-in, unread counts, the notice center's items and the novice coin tasks, from
 * stub-data-me.json; what a call records, later calls read back. Each user's record keeps the
 * user's one coin balance, which the live payments of LiveRoutes read and take from too.
 */
package com.galmetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MeRoutes {

    private final JsonObject data;

    private MeRoutes(JsonObject data) {
        this.data = data;
    }

    static void register(StubServer server) {
        MeRoutes me = new MeRoutes(server.load("stub-data-me.json"));
        server.data.add("me", me.data);
        server.route("me/getUserStatistics.do", call -> me.statistics(me.of(call)));
        server.route("tam/getSignInState.do", call -> me.of(call).getAsJsonArray("signIns").contains(today()));
        server.route("tam/signIn.do", call -> me.signIn(me.of(call)));
        server.route("nc/getAppNoticeCount.do", call -> me.of(call).get("notices"));
        server.route("eim/getUnreadCount.do", call -> me.of(call).get("eimUnread"));
        server.route("nc/getNoticeItemsName.do", call -> {
            call.user();
            return me.data.get("noticeItems");
        });
        server.route("me/listNoviceTask.do", call -> me.tasks(me.of(call)));
        server.route("me/updateCoinTask.do", call -> me.updateCoinTask(me.of(call), call.param("taskCode")));
    }

    /** The "me" record of the call's user (an empty one for a user the file lacks). */
    private JsonObject of(StubServer.Call call) {
        String userId = call.user().get("userId").getAsString();
        JsonObject users = data.getAsJsonObject("users");
        if (!users.has(userId)) {
            JsonObject user = new JsonObject();
            user.addProperty("newUser", true);
            user.addProperty("totalScore", 0);
            user.addProperty("coinAmount", 0);
            user.add("signIns", new JsonArray());
            user.add("notices", new JsonObject());
            user.addProperty("eimUnread", 0);
            user.add("doneTasks", new JsonArray());
            users.add(userId, user);
        }
        return users.getAsJsonObject(userId);
    }

    private static JsonElement today() {
        return new com.google.gson.JsonPrimitive(LocalDate.now().toString());
    }

    private Map<String, Object> statistics(JsonObject user) {
        int score = user.get("totalScore").getAsInt();
        int level = 0;
        for (JsonElement min : data.getAsJsonArray("levelScores")) {
            if (score >= min.getAsInt()) {
                level++;
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("totalScore", score);
        result.put("coinAmount", user.get("coinAmount").getAsInt());
        result.put("levelNumber", level);
        return result;
    }

    private Map<String, Object> signIn(JsonObject user) {
        JsonArray signIns = user.getAsJsonArray("signIns");
        if (signIns.contains(today())) {
            throw new StubServer.ApiError(2000, "今天已经签过到了");
        }
        signIns.add(today());
        int point = data.get("signInPoint").getAsInt();
        user.addProperty("totalScore", user.get("totalScore").getAsInt() + point);
        int days = 0;
        while (signIns.contains(new com.google.gson.JsonPrimitive(LocalDate.now().minusDays(days).toString()))) {
            days++;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("signDate", LocalDate.now().toString());
        result.put("continuousDays", days);
        result.put("point", point);
        return result;
    }

    private List<JsonObject> tasks(JsonObject user) {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("noviceTasks")) {
            JsonObject task = element.getAsJsonObject().deepCopy();
            task.addProperty("accountTaskStatus", user.getAsJsonArray("doneTasks").contains(task.get("coinTaskName")));
            task.add("newUser", user.get("newUser"));
            tasks.add(task);
        }
        return tasks;
    }

    /** Records a finished task and awards its coins, once, to a new user. */
    private Map<String, Object> updateCoinTask(JsonObject user, String taskCode) {
        JsonObject task = null;
        for (JsonElement element : data.getAsJsonArray("noviceTasks")) {
            if (element.getAsJsonObject().get("coinTaskName").getAsString().equals(taskCode)) {
                task = element.getAsJsonObject();
            }
        }
        if (task == null) {
            throw new StubServer.ApiError(2000, "任务不存在");
        }
        JsonArray doneTasks = user.getAsJsonArray("doneTasks");
        if (doneTasks.contains(task.get("coinTaskName"))) {
            throw new StubServer.ApiError(2000, "该任务已完成");
        }
        if (!user.get("newUser").getAsBoolean()) {
            throw new StubServer.ApiError(2000, "您已不是新用户，不能领取新手任务奖励");
        }
        doneTasks.add(task.get("coinTaskName"));
        int coins = task.get("coinAmount").getAsInt();
        user.addProperty("coinAmount", user.get("coinAmount").getAsInt() + coins);
        Map<String, Object> result = new HashMap<>();
        result.put("taskCode", taskCode);
        result.put("coinAmount", coins);
        return result;
    }
}
