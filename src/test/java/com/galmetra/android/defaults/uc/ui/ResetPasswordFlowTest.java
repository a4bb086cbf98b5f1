/*
 * Walks the forgotten-password path screen by screen: account check, choice of phone or mail,
 * phone code and new password, plus a first login that forces a password change. Most tests do not
 * tap through from the start: they build one screen from an intent made by step() and follow() any
 * intent it starts, so each step is tested on its own. The stub server's JSON data is read and
 * edited directly through user() to seed codes, read the code it sent, change corp settings and
 * check whether the stored password changed. toastAfterClick clears old toasts before clicking, so
 * a wait for a message cannot be met by an earlier one.
 */
package com.galmetra.android.defaults.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The password reset from the login screen's reset button, and the first-login password change.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordFlowTest extends StubBackend {

    /** Opens the screen that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Intent intent) throws Exception {
        // The unchecked cast holds only if the caller's expected type matches the intent's
        // component; a mismatch surfaces as ClassCastException at the call site.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Builds the intent that the earlier steps pass along, carrying the stub corp code and the
     * given login name.
     */
    private static Intent step(Class<?> type, String loginName) {
        Intent intent = new Intent(MainApplication.getInstance(), type);
        intent.putExtra(UcConstants.CORPCODE, "zdp");
        intent.putExtra(UcConstants.LOGIN_NAME, loginName);
        return intent;
    }

    /** The user's record as the server keeps it. */
    private JsonObject user(String loginName) {
        // Only the first corp in the stub data is searched; null means no user has that login
        // name, and callers chaining on the result would then fail.
        JsonObject corp = server.data.getAsJsonArray("corps").get(0).getAsJsonObject();
        for (JsonElement user : corp.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("loginName").getAsString().equals(loginName)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void toastAfterClick(Activity activity, int id, String toast) {
        // Clearing first matters when two clicks show the same text, as the two length refusals
        // below do.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        Await.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theResetButtonChecksTheCorpCodeBeforeTheChoiceOfWay() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.uc_login_username_edittext, "zhangsan");
        login.findViewById(R.id.login_reset_pw_btn).performClick();
        Activity check = follow(nextStarted());
        // The check screen opens with the stub corp code already filled in.
        assertEquals("zdp", text(check, R.id.reset_check_account_corpcode_et));

        type(check, R.id.reset_check_account_corpcode_et, "nocorp");
        // An unknown corp code is refused with the server's message before any way is offered.
        toastAfterClick(check, R.id.reset_check_account_next_btn, "企业编号不存在");

        type(check, R.id.reset_check_account_corpcode_et, "zdp");
        check.findViewById(R.id.reset_check_account_next_btn).performClick();
        // With a known corp, the next screen receives both the corp code and the login name typed
        // on the login screen.
        Intent next = nextStarted();
        assertEquals(ResetPwChooseWayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zdp", next.getStringExtra(UcConstants.CORPCODE));
        assertEquals("zhangsan", next.getStringExtra(UcConstants.LOGIN_NAME));
    }

    @Test
    public void thePhoneWayShowsTheBoundNumberWhereAllowedAndTheMailWaySendsACode() throws Exception {
        Activity choose = follow(step(ResetPwChooseWayActivity.class, "zhangsan"));
        View phone = choose.findViewById(R.id.reset_choose_way_phone_btn);
        // The phone button appears only after the server answers, and then shows the user's bound
        // number.
        Await.until(() -> phone.getVisibility() == View.VISIBLE);
        assertTrue(text(choose, R.id.reset_choose_way_phone_btn).contains("13800000001"));

        choose.findViewById(R.id.reset_choose_way_email_btn).performClick();
        Await.until(() -> text(choose, R.id.reset_choose_way_tip_tv).contains("zhangsan@zdp.example"));
        // Choosing mail makes the stub server store a validateCode on the user record, and the tip
        // names the user's mail address.
        assertTrue(user("zhangsan").has("validateCode"));

        phone.performClick();
        Intent next = nextStarted();
        assertEquals(ResetPwPhoneSeccodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra(UcConstants.PHONE_NUM));

        // Turning off allowPhoneServer for the corp, together with a login name the stub data
        // lacks, gives the refused case.
        server.data.getAsJsonArray("corps").get(0).getAsJsonObject().addProperty("allowPhoneServer", false);
        Activity notAllowed = follow(step(ResetPwChooseWayActivity.class, "nobody"));
        // Waits for the progress dialog to close, so the hidden phone button reflects the server's
        // answer.
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, notAllowed.findViewById(R.id.reset_choose_way_phone_btn).getVisibility());
        toastAfterClick(notAllowed, R.id.reset_choose_way_email_btn, "用户不存在");
    }

    @Test
    public void onlyTheSentPhoneCodeOpensTheNewPasswordStep() throws Exception {
        Intent intent = step(ResetPwPhoneSeccodeActivity.class, "zhangsan");
        intent.putExtra(UcConstants.PHONE_NUM, "13800000001");
        Activity seccode = follow(intent);
        assertTrue(text(seccode, R.id.reset_phone_seccode_phone_tv).contains("13800000001"));
        toastAfterClick(seccode, R.id.reset_phone_seccode_send_btn, seccode.getString(R.string.reset_seccode_sent));
        // Reads the code the stub server generated, so the test needs no fixed value.
        String code = user("zhangsan").get("validateCode").getAsString();

        // Types a six-digit code that surely differs from the real one: "111111" when the real
        // code is "000000", otherwise "000000".
        type(seccode, R.id.reset_phone_seccode_et, "000000".equals(code) ? "111111" : "000000");
        toastAfterClick(seccode, R.id.reset_phone_seccode_next_btn,
                seccode.getString(R.string.login_validate_verification_code_error));

        type(seccode, R.id.reset_phone_seccode_et, code);
        seccode.findViewById(R.id.reset_phone_seccode_next_btn).performClick();
        Intent next = nextStarted();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zhangsan", next.getStringExtra(UcConstants.LOGIN_NAME));
        // The accepted code travels on to the password screen as VALIDATE_CODE.
        assertEquals(code, next.getStringExtra(UcConstants.VALIDATE_CODE));
    }

    @Test
    public void aNewPasswordMustKeepTheRuleAndThenReplacesTheOldOne() throws Exception {
        // Seeds the code on the server record so that the reset request's code matches.
        user("zhangsan").addProperty("validateCode", "123456");
        Intent intent = step(ResetPasswordActivity.class, "zhangsan");
        intent.putExtra(UcConstants.VALIDATE_CODE, "123456");
        Activity reset = follow(intent);
        EditText newPassword = reset.findViewById(R.id.reset_password_newpassword_et);
        // The hint comes from the server's password rule, so a set hint marks the rule as loaded.
        Await.until(() -> newPassword.getHint() != null);
        assertEquals("8-20位，大写字母,小写字母,数字", newPassword.getHint().toString());

        String lengthTip = reset.getString(R.string.reset_password_check_rule_length_tip, 8, 20);
        // Each row holds the new password, its confirmation and the expected toast: 7 characters
        // is below the minimum of 8, the 21-character one is above 20, the third lacks an
        // uppercase letter, and the last is valid but its confirmation differs.
        String[][] refused = {
                {"Abcdef1", "Abcdef1", lengthTip},
                {"Abcdefghij1234567890x", "Abcdefghij1234567890x", lengthTip},
                {"abcdefg1", "abcdefg1", reset.getString(R.string.reset_password_check_rule_content_tip, "大写字母,小写字母,数字")},
                {"Abcdefg1", "Abcdefg2", reset.getString(R.string.reset_password_check_two_pw_not_same)}};
        for (String[] entry : refused) {
            type(reset, R.id.reset_password_newpassword_et, entry[0]);
            type(reset, R.id.reset_password_confirm_et, entry[1]);
            toastAfterClick(reset, R.id.reset_password_complete_btn, entry[2]);
        }
        // None of the refusals changed the password stored on the server.
        assertEquals("Passw0rd1", user("zhangsan").get("password").getAsString());

        // The new-password field still holds the valid value from the last row, so only the
        // confirmation needs retyping.
        type(reset, R.id.reset_password_confirm_et, "Abcdefg1");
        toastAfterClick(reset, R.id.reset_password_complete_btn, reset.getString(R.string.reset_password_reset_success));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logging in directly through SessionUtil.baseLogin shows the new password works and the
        // old one now yields a Throwable result.
        assertEquals("normal", Await.result(SessionUtil.baseLogin("zdp", "zhangsan", "Abcdefg1", "")));
        assertTrue(Await.result(SessionUtil.baseLogin("zdp", "zhangsan", "Passw0rd1", "")) instanceof Throwable);
    }

    @Test
    public void aResetTheServerAnswersFalseEndsTheProgressWithAMessage() throws Exception {
        // Routes the reset call to answer false instead of using the stub's own handler.
        server.route("uc/resetPasswordByCode.do", call -> false);
        Intent intent = step(ResetPasswordActivity.class, "zhangsan");
        intent.putExtra(UcConstants.VALIDATE_CODE, "123456");
        Activity reset = follow(intent);
        Await.until(() -> ((EditText) reset.findViewById(R.id.reset_password_newpassword_et)).getHint() != null);
        type(reset, R.id.reset_password_newpassword_et, "Abcdefg1");
        type(reset, R.id.reset_password_confirm_et, "Abcdefg1");
        toastAfterClick(reset, R.id.reset_password_complete_btn, "密码重置失败");
        // The failure message must come with the progress dialog closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFirstLoginChangesThePasswordThenLogsInWithTheNewOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.uc_login_corpcode_edittext, "zdp");
        type(login, R.id.uc_login_username_edittext, "wangwu");
        type(login, R.id.uc_login_password_edittext, "Init0001");
        login.findViewById(R.id.login_login_btn).performClick();
        // The initial password of this stub user makes login start the first-change screen.
        Activity change = follow(nextStarted());
        assertTrue(change instanceof FirstModifyPwdActivity);
        // The account line joins corp code and login name with " / ".
        assertEquals("zdp / wangwu", text(change, R.id.reset_password_account_tv));
        Await.until(() -> ((EditText) change.findViewById(R.id.reset_password_newpassword_et)).getHint() != null);

        type(change, R.id.reset_password_newpassword_et, "Newpass1");
        type(change, R.id.reset_password_confirm_et, "Newpass1");
        change.findViewById(R.id.reset_password_complete_btn).performClick();
        // After the change the user is sent back to login, and the new password now logs in.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("normal", Await.result(SessionUtil.baseLogin("zdp", "wangwu", "Newpass1", "")));
    }
}
