/*
 * Part of the stand-in company server (see StubServer): the live (VHall) rooms' endpoints, from
 * stub-data-live.json: each corp's lives with their state, price and concurrency limit (joined to
 * the study tab's lives of ResRoutes, whose latest-lives list the live screen shows), the
 * reservations, view records and payments. Paying for a live takes its coins from the user's one
 * balance, kept in the me data (MeRoutes), and is refused when they are short; a paid live is
 * watched once paid. It registers after ResRoutes, whose lives it joins.
 */
package com.galmetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class LiveRoutes {

    private final StubServer server;
    private final JsonObject data;

    private LiveRoutes(StubServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    static void register(StubServer server) {
        LiveRoutes live = new LiveRoutes(server, server.load("stub-data-live.json"));
        server.data.add("live", live.data);
        live.join();
        server.route("live/getOpenVHallActivity.do", live::detail);
        server.route("live/saveActivityReserve.do", live::reserve);
        server.route("live/checkTotalConcurrent.do", call -> live.hasRoom(live.find(call, "activityId"), call.user()));
        server.route("live/getCoinAmount.do", call -> live.coins(call.user()));
        server.route("live/startActivity.do", live::pay);
        server.route("live/watchLiveRecord.do", live::watch);
        server.route("live/getAccessTokenStr.do", call -> {
            call.user();
            if (isBlank(call.param("appKey")) || isBlank(call.param("secretKey"))) {
                throw new StubServer.ApiError(2000, "缺少应用密钥");
            }
            return UUID.randomUUID().toString().replace("-", "");
        });
        server.route("live/getGuestNameByRoomId.do", call -> {
            JsonObject room = live.living(live.find(call, "roomId"));
            if (!live.viewers(room).contains(call.user().get("userId").getAsString())) {
                throw new StubServer.ApiError(2000, "请先进入直播");
            }
            return call.user().get("userName");
        });
    }

    /** Puts the lives in the study tab's lives, in place of those of the same id (keeping their other fields). */
    private void join() {
        JsonObject res = server.data.getAsJsonObject("res");
        for (Map.Entry<String, JsonElement> corp : data.getAsJsonObject("lives").entrySet()) {
            JsonArray lives = res.getAsJsonObject(corp.getKey()).getAsJsonArray("lives");
            for (JsonElement element : corp.getValue().getAsJsonArray()) {
                JsonObject mine = element.getAsJsonObject();
                int same = lives.size();
                for (int i = 0; i < lives.size(); i++) {
                    if (lives.get(i).getAsJsonObject().get("id").equals(mine.get("id"))) {
                        same = i;
                        for (Map.Entry<String, JsonElement> field : lives.get(i).getAsJsonObject().entrySet()) {
                            if (!mine.has(field.getKey())) {
                                mine.add(field.getKey(), field.getValue());
                            }
                        }
                    }
                }
                if (same == lives.size()) {
                    lives.add(mine);
                } else {
                    lives.set(same, mine);
                }
            }
        }
    }

    /** The live of the caller's corp whose field has the value of the call's parameter of that name. */
    private JsonObject find(StubServer.Call call, String field) {
        JsonObject corp = server.data.getAsJsonObject("res").getAsJsonObject(call.user().get("corpCode").getAsString());
        if (corp != null) {
            for (JsonElement live : corp.getAsJsonArray("lives")) {
                JsonElement value = live.getAsJsonObject().get(field);
                if (value != null && value.getAsString().equals(call.param(field))) {
                    return live.getAsJsonObject();
                }
            }
        }
        throw new StubServer.ApiError(2000, "直播不存在");
    }

    private JsonObject living(JsonObject live) {
        if (!"living".equals(live.get("status").getAsString())) {
            throw new StubServer.ApiError(2000, "直播未在进行中");
        }
        return live;
    }

    /** A live's detail, with the caller's reservation, the reservations and viewers counted. */
    private Object detail(StubServer.Call call) {
        JsonObject live = find(call, "roomId").deepCopy();
        JsonArray reservations = list(data.getAsJsonObject("reservations"), live.get("activityId").getAsString());
        live.addProperty("hasReserve", reservations.contains(call.user().get("userId")));
        live.addProperty("reserveTotal", reservations.size());
        live.addProperty("onLine", viewers(live).size());
        if (live.has("posterUrl")) {
            live.addProperty("posterUrl", "http://" + call.host + "/" + live.get("posterUrl").getAsString());
        }
        return live;
    }

    /** Reserves a live that has not started (once a user); the reservation's id. */
    private Object reserve(StubServer.Call call) {
        JsonObject live = find(call, "activityId");
        if (!"notStart".equals(live.get("status").getAsString())) {
            throw new StubServer.ApiError(2000, "直播已开始，无需预约");
        }
        JsonArray reservations = list(data.getAsJsonObject("reservations"), call.param("activityId"));
        JsonElement userId = call.user().get("userId");
        if (!reservations.contains(userId)) {
            reservations.add(userId);
        }
        return call.param("activityId") + "-" + userId.getAsString();
    }

    /** Lets the caller into a live: a price is paid once, from the balance; false when it is short. */
    private Object pay(StubServer.Call call) {
        JsonObject live = living(find(call, "roomId"));
        JsonObject user = call.user();
        if (!user.get("userId").getAsString().equals(call.param("userId"))) {
            throw new StubServer.ApiError(2000, "用户不符");
        }
        if (paid(live, user)) {
            return true;
        }
        int coins = coins(user);
        long amount = live.get("amount").getAsLong();
        if (coins < amount) {
            return false;
        }
        account(user).addProperty("coinAmount", coins - amount);
        list(data.getAsJsonObject("payments"), live.get("activityId").getAsString()).add(user.get("userId"));
        return true;
    }

    /** Records the caller's view of a live that is on, paid for, and has room. */
    private Object watch(StubServer.Call call) {
        JsonObject live = living(find(call, "roomId"));
        JsonObject user = call.user();
        if (!paid(live, user)) {
            throw new StubServer.ApiError(2000, "请先支付金币");
        }
        if (!hasRoom(live, user)) {
            throw new StubServer.ApiError(2000, "直播人数已满");
        }
        JsonObject record = new JsonObject();
        record.add("roomId", live.get("roomId"));
        record.add("userId", user.get("userId"));
        record.addProperty("city", call.param("city"));
        record.addProperty("type", call.param("type"));
        data.getAsJsonArray("viewRecords").add(record);
        return true;
    }

    private boolean paid(JsonObject live, JsonObject user) {
        return live.get("amount").getAsLong() == 0
                || list(data.getAsJsonObject("payments"), live.get("activityId").getAsString()).contains(user.get("userId"));
    }

    /** Whether the caller watches the live already or it has fewer viewers than its limit. */
    private boolean hasRoom(JsonObject live, JsonObject user) {
        Set<String> viewers = viewers(live);
        return viewers.contains(user.get("userId").getAsString()) || viewers.size() < live.get("maxConcurrent").getAsInt();
    }

    private Set<String> viewers(JsonObject live) {
        Set<String> viewers = new HashSet<>();
        for (JsonElement record : data.getAsJsonArray("viewRecords")) {
            if (record.getAsJsonObject().get("roomId").equals(live.get("roomId"))) {
                viewers.add(record.getAsJsonObject().get("userId").getAsString());
            }
        }
        return viewers;
    }

    /** The user's record in the me data, which holds the coin balance (empty for a user it lacks). */
    private JsonObject account(JsonObject user) {
        JsonObject account = server.data.getAsJsonObject("me").getAsJsonObject("users").getAsJsonObject(user.get("userId").getAsString());
        return account == null ? new JsonObject() : account;
    }

    private int coins(JsonObject user) {
        JsonElement coins = account(user).get("coinAmount");
        return coins == null ? 0 : coins.getAsInt();
    }

    /** The list under a key, made empty when missing. */
    private static JsonArray list(JsonObject map, String key) {
        if (!map.has(key)) {
            map.add(key, new JsonArray());
        }
        return map.getAsJsonArray(key);
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
