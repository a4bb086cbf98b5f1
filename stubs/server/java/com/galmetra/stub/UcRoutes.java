/*
 * Part of the stand-in company server (see StubServer): the user center's endpoints.
 */
package com.galmetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class UcRoutes {

    /** The AES key the app and its server share for passwords and verify codes. */
    private static final byte[] KEY = "tbc.cloud.study!".getBytes(StandardCharsets.UTF_8);
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The verify code each login client (its access login id) must send next. */
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final StubServer server;

    private UcRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        UcRoutes uc = new UcRoutes(server);
        server.route("uc/getHostNameByCorpCode.do", call -> {
            ResetRoutes.corp(server, call);
            return call.host;
        });
        server.route("uc/login.do", uc::login);
        server.route("uc/ssoLogin.do", uc::ssoLogin);
        server.route("uc/refreshValidateCode.do", call -> {
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            uc.verifyCodes.put(call.param("accessLoginId"), code);
            return code;
        });
        server.route("uc/listEnabledInfoByType.do", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement item : server.data.getAsJsonArray("promotions")) {
                JsonObject info = item.getAsJsonObject().deepCopy();
                if (info.get("type").getAsString().equals(call.param("type")) && info.get("enabled").getAsBoolean()) {
                    info.addProperty("imagePath", "http://" + call.host + "/files");
                    info.addProperty("linkUrl", ElsRoutes.url(call, info.get("linkUrl")));
                    list.add(info);
                }
            }
            return list;
        });
        server.route("uc/loadCloudSetting.do", call -> server.corp(call.user()).get("cloudSetting"));
        server.route("uc/loadInfoAfterLogin.do", call -> server.corp(call.user()).get("baseInfo"));
        server.route("uc/loadFunctionSetting.do", call -> server.corp(call.user()).get("functionSetting"));
        server.route("uc/registerMobileAppRel.do", call -> {
            call.user();
            JsonObject rel = call.json();
            server.deviceRels.put(rel.get("userId").getAsString(), rel);
            return true;
        });
        server.route("uc/deregisterMobileAppRel.do", call -> {
            call.user();
            return server.deviceRels.remove(call.param("userId")) != null;
        });
        server.route("uc/getLatestAppVersion.do", call -> {
            for (JsonElement version : server.data.getAsJsonArray("appVersions")) {
                JsonObject v = version.getAsJsonObject();
                if (v.get("appId").getAsString().equals(call.param("appId")) && v.get("os").getAsString().equals(call.param("os"))) {
                    JsonObject latest = v.deepCopy();
                    latest.addProperty("url", ElsRoutes.url(call, v.get("url")));
                    return latest;
                }
            }
            return null;
        });
        server.route("square/listMobileApp.do", call -> {
            String userId = call.user().get("userId").getAsString();
            JsonArray apps = new JsonArray();
            for (JsonElement app : server.corp(call.user()).getAsJsonArray("mobileApps")) {
                JsonArray userIds = app.getAsJsonObject().getAsJsonArray("userIds");
                if (userIds == null || userIds.contains(new JsonPrimitive(userId))) {
                    apps.add(app);
                }
            }
            return apps;
        });
        server.route("uc/getUserInfo.do", call -> {
            JsonObject user = call.user();
            JsonObject info = new JsonObject();
            for (String field : new String[]{"userId", "corpCode", "loginName", "userName", "faceUrl", "adminRole"}) {
                info.add(field, user.get(field));
            }
            return info;
        });
    }

    private Object login(StubServer.Call call) {
        JsonObject client = call.json();
        String accessLoginId = client.has("accessLoginId") ? client.get("accessLoginId").getAsString() : "";
        String expected = verifyCodes.get(accessLoginId);
        if (expected != null && !expected.equalsIgnoreCase(String.valueOf(call.param("verifyCode")))) {
            throw askVerifyCode(accessLoginId, "验证码错误");
        }
        JsonObject user = server.user(call.param("corpCode"), call.param("loginName"));
        if (user == null) {
            throw new StubServer.ApiError(2000, "用户不存在");
        }
        if (!user.get("password").getAsString().equals(aes(Cipher.DECRYPT_MODE, call.param("password")))) {
            throw askVerifyCode(accessLoginId, "用户名或密码错误");
        }
        verifyCodes.remove(accessLoginId);
        if (user.has("needModifyPwd")) {
            throw new StubServer.ApiError(20001, "首次登录，请修改初始密码");
        }
        return session(user);
    }

    private JsonObject session(JsonObject user) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        server.sessions.put(sessionId, user);
        JsonObject result = new JsonObject();
        result.addProperty("sessionId", sessionId);
        result.addProperty("secretKey", UUID.randomUUID().toString().replace("-", ""));
        result.addProperty("mode", user.has("loginMode") ? user.get("loginMode").getAsString() : "normal");
        return result;
    }

    /** A corp's own system signs corp, user and time with the secret it shares with this server. */
    private Object ssoLogin(StubServer.Call call) {
        JsonObject user = server.user(call.param("corpCode"), call.param("loginName"));
        String expected = aes(Cipher.ENCRYPT_MODE, call.param("corpCode") + "|" + call.param("loginName") + "|" + call.param("timestamp"));
        if (user == null || !expected.equals(call.param("sign"))) {
            throw new StubServer.ApiError(2000, "单点登录校验失败");
        }
        return session(user);
    }

    /** A new code for the client to type; the app gets it AES encoded and draws it. */
    private StubServer.ApiError askVerifyCode(String accessLoginId, String msg) {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        verifyCodes.put(accessLoginId, code);
        return new StubServer.ApiError(2002, msg, aes(Cipher.ENCRYPT_MODE, code));
    }

    /** AES/ECB hex text, as the app sends and reads it. */
    static String aes(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                StringBuilder hex = new StringBuilder();
                for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                return hex.toString();
            }
            byte[] bytes = new byte[text.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
