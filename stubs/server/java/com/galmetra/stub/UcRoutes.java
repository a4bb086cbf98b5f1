/*
 * Part of the stand-in company server (see StubServer): the user center's endpoints.
 */
package com.galmetra.stub;

import com.google.gson.JsonObject;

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
        server.route("uc/getHostNameByCorpCode.do", call -> call.host);
        server.route("uc/login.do", uc::login);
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
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        server.sessions.put(sessionId, user);
        JsonObject result = new JsonObject();
        result.addProperty("sessionId", sessionId);
        result.addProperty("secretKey", UUID.randomUUID().toString().replace("-", ""));
        result.addProperty("mode", user.has("loginMode") ? user.get("loginMode").getAsString() : "normal");
        return result;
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
