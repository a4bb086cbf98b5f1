/*
 * Part of the stand-in company server (see StubServer): the password reset of the user center.
 * Each corp's data holds its password rule and whether it resets by phone; each user's holds the
 * phone and e-mail that codes go to. A sent code is kept in the user's data until a reset uses it.
 */
package com.galmetra.stub;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

import javax.crypto.Cipher;

class ResetRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final StubServer server) {
        server.route("uc/checkCorpCodeExist.do", call -> server.users(call.param("corpCode")) != null);
        server.route("uc/checkAllowPhoneServer.do", call -> corp(server, call).get("allowPhoneServer").getAsBoolean());
        server.route("uc/getPasswordRule.do", call -> corp(server, call).get("passwordRule"));
        server.route("uc/getUserMobileByLoginName.do", call -> user(server, call).get("phone").getAsString());
        server.route("uc/sendPhoneValidateCode.do", call -> {
            sendCode(user(server, call));
            return true;
        });
        server.route("uc/sendEmailValidateCode.do", call -> {
            JsonObject user = user(server, call);
            sendCode(user);
            return user.get("email").getAsString();
        });
        server.route("uc/validatePhoneCode.do", call -> call.param("seccode").equals(code(user(server, call))));
        server.route("uc/resetPasswordByCode.do", call -> {
            JsonObject user = user(server, call);
            String seccode = call.param("seccode");
            // A first login proves itself by the password it logged in with, AES encoded.
            boolean firstLogin = user.has("needModifyPwd")
                    && user.get("password").getAsString().equals(UcRoutes.aes(Cipher.DECRYPT_MODE, seccode));
            if (!firstLogin && !seccode.equals(code(user))) {
                throw new StubServer.ApiError(2000, "验证码错误或已失效");
            }
            String password = UcRoutes.aes(Cipher.DECRYPT_MODE, call.param("newPassword"));
            if (password == null || !password.equals(UcRoutes.aes(Cipher.DECRYPT_MODE, call.param("rePassword")))) {
                throw new StubServer.ApiError(2000, "两次输入的密码不一致");
            }
            user.addProperty("password", password);
            user.remove("validateCode");
            user.remove("needModifyPwd");
            return true;
        });
    }

    /** The corp of the call's corp code; an unknown one is refused. */
    static JsonObject corp(StubServer server, StubServer.Call call) {
        if (server.users(call.param("corpCode")) == null) {
            throw new StubServer.ApiError(2000, "企业编号不存在");
        }
        return server.corp(server.users(call.param("corpCode")).get(0).getAsJsonObject());
    }

    private static JsonObject user(StubServer server, StubServer.Call call) {
        JsonObject user = server.user(call.param("corpCode"), call.param("loginName"));
        if (user == null) {
            throw new StubServer.ApiError(2000, "用户不存在");
        }
        return user;
    }

    private static void sendCode(JsonObject user) {
        user.addProperty("validateCode", String.valueOf(100000 + RANDOM.nextInt(900000)));
    }

    private static String code(JsonObject user) {
        return user.has("validateCode") ? user.get("validateCode").getAsString() : null;
    }
}
