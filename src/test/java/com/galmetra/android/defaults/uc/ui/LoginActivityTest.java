/*
 * Exercises the login screen against the stub backend: a successful login, server refusals and the
 * verify-code step, local validation, remembered and offline credentials, the password toggle,
 * reserved names that open configuration screens, and a failure handed in by intent. Each test
 * builds a fresh LoginActivity with open(), types into it with fill(), presses login and then
 * checks the next started intent, the latest toast or MainApplication's session and user. Server
 * answers arrive asynchronously, so they are awaited with Await.until, while checks that need no
 * request are asserted straight after the click.
 */
package com.galmetra.android.defaults.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.dm.ui.DmIndexActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StubBackend {

    /**
     * setup() runs the activity through creation and resume, so its views and any prefilled values
     * are ready when this returns.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Sets corp code, login name and password in that order; an empty string leaves a field blank,
     * which the empty-field test relies on.
     */
    private static void fill(LoginActivity activity, String corp, String user, String password) {
        ((EditText) activity.findViewById(R.id.uc_login_corpcode_edittext)).setText(corp);
        ((EditText) activity.findViewById(R.id.uc_login_username_edittext)).setText(user);
        ((EditText) activity.findViewById(R.id.uc_login_password_edittext)).setText(password);
    }

    @Test
    public void loginSavesTheUserOpensTheAdAndReachesTheServer() {
        LoginActivity activity = open();
        fill(activity, "zdp", "zhangsan", "Passw0rd1");
        activity.findViewById(R.id.login_login_btn).performClick();

        // A successful login starts the ad screen, stores the user the stub server returned and
        // finishes the login screen.
        Intent ad = nextStarted();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("u1001", MainApplication.getUserInfo().getUserId());
        assertTrue(activity.isFinishing());
        // Registering this device for the user and installing the app with that code happen after
        // the screen has moved on, so both are awaited rather than asserted.
        Await.until(() -> server.deviceRels.containsKey("u1001") && MobileAppUtil.appIsExistByAppCode("qa_wenda"));

        // The server's start-up picture, once downloaded, shows on the ad screen.
        File picture = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()), "welcome.jpg");
        Await.until(() -> picture.exists() && MainApplication.isAdFileDownloadFinished);
        // The ad screen is built with the very intent the login started, so it sees the same
        // extras a real launch would.
        ImageView img = (ImageView) Robolectric.buildActivity(AdActivity.class, ad).setup().get().findViewById(R.id.uc_ad_img);
        Await.until(() -> img.getDrawable() != null);
    }

    @Test
    public void anUnknownCorpOrAWrongPasswordShowsTheServersMessageThenAsksForTheVerifyCode() {
        LoginActivity activity = open();
        fill(activity, "nocorp", "zhangsan", "Passw0rd1");
        activity.findViewById(R.id.login_login_btn).performClick();
        // The toast carries the server's own message for an unknown corp code, and no session is
        // kept.
        Await.until(() -> "企业编号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(MainApplication.getSessionId());

        fill(activity, "zdp", "zhangsan", "wrong");
        activity.findViewById(R.id.login_login_btn).performClick();
        Await.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // After a wrong password the screen asks for a verify code and has already loaded a code
        // picture.
        View codeLayout = activity.findViewById(R.id.login_verification_layout);
        assertEquals(View.VISIBLE, codeLayout.getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.login_verification_img)).getDrawable());

        ImageView image = activity.findViewById(R.id.login_verification_img);
        android.graphics.drawable.Drawable first = image.getDrawable();
        image.performClick();
        // Tapping the picture fetches a new one, and the wait compares drawable references, so any
        // replacement ends it.
        Await.until(() -> image.getDrawable() != first);
        ((EditText) activity.findViewById(R.id.uc_login_password_edittext)).setText("Passw0rd1");
        ((EditText) activity.findViewById(R.id.uc_login_verification_edittext)).setText("0000");
        // With the right password but a wrong code, the server's code message is shown and the
        // screen stays open.
        activity.findViewById(R.id.login_login_btn).performClick();
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyFieldShowsItsDescriptionAndSendsNothing() {
        LoginActivity activity = open();
        fill(activity, "zdp", "", "Passw0rd1");
        ((EditText) activity.findViewById(R.id.uc_login_password_edittext)).onEditorAction(
                android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // Pressing done on the password keyboard submits the form; the blank login name is
        // reported with its hint text, and no session is created.
        assertEquals(activity.getString(R.string.login_username_hint), ShadowToast.getTextOfLatestToast());
        assertNull(MainApplication.getSessionId());
    }

    @Test
    public void rememberedPasswordIsFilledInNextTime() {
        login();
        // After login(), a set remember flag makes a new screen fill in the saved password; a
        // cleared flag keeps the login name but leaves the password blank and the checkbox
        // unchecked.
        MainApplication.setIsRememberPassword(true);
        assertEquals("Passw0rd1", ((EditText) open().findViewById(R.id.uc_login_password_edittext)).getText().toString());
        MainApplication.setIsRememberPassword(false);
        LoginActivity activity = open();
        assertEquals("zhangsan", ((EditText) activity.findViewById(R.id.uc_login_username_edittext)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.uc_login_password_edittext)).getText().toString());
        assertFalse(((CheckBox) activity.findViewById(R.id.login_remember_pw_checkbox)).isChecked());
    }

    @Test
    public void showPasswordTogglesTheFieldAndItsIcon() {
        LoginActivity activity = open();
        EditText password = activity.findViewById(R.id.uc_login_password_edittext);
        ImageView toggle = activity.findViewById(R.id.uc_login_view_pw_btn);
        // Each tap flips between plain and masked text and swaps the icon, which is identified by
        // the resource it was created from.
        toggle.performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.login_pw_visible, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.login_pw_invisible, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void offlineLoginChecksTheSavedUser() {
        login();
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network leaves the device offline for the rest of this test.
        shadowOf(manager).setActiveNetworkInfo(null);
        LoginActivity activity = open();
        fill(activity, "zdp", "zhangsan", "other");
        activity.findViewById(R.id.login_login_btn).performClick();
        // While offline, the typed password is compared with the one saved by login(), and a
        // mismatch is refused without a request.
        assertEquals(activity.getString(R.string.login_pwd_not_same_as_last), ShadowToast.getTextOfLatestToast());

        fill(activity, "zdp", "zhangsan", "Passw0rd1");
        activity.findViewById(R.id.login_login_btn).performClick();
        // A matching password brings up a dialog whose continue button leads to DmIndexActivity.
        clickButton(ShadowDialog.getLatestDialog(), activity.getString(R.string.dm_action_continue));
        assertEquals(DmIndexActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void ipconfigOpensTheEnvironmentListWhoseChoiceIsTheHost() {
        LoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.uc_login_username_edittext)).setText("ipconfig");
        // Typing a reserved login name opens a configuration screen at once, without pressing
        // login.
        assertEquals(AppEnvListActivity.class.getName(), nextStartedClass());
        ((EditText) activity.findViewById(R.id.uc_login_username_edittext)).setText("cloudDebug");
        assertEquals(DebugConfigActivity.class.getName(), nextStartedClass());

        AppEnvListActivity list = Robolectric.buildActivity(AppEnvListActivity.class).setup().get();
        android.widget.ListView hosts = list.findViewById(R.id.app_env_list);
        // Picks the last host in the list; the chosen entry becomes both the in-memory host and
        // the saved host preference, and the list screen returns RESULT_OK.
        int last = hosts.getAdapter().getCount() - 1;
        String chosen = (String) hosts.getAdapter().getItem(last);
        hosts.performItemClick(null, last, last);
        assertEquals(chosen, AppEnvConstants.host);
        assertEquals(chosen, TbcSharedpreferences.get(AppEnvConstants.ENV_HOST_KEY, ""));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    @Test
    public void aFailureHandedOverIsShown() {
        AppErrorInfo info = new AppErrorInfo();
        info.setCause("单点登录校验失败");
        Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
        intent.putExtra(LoginActivity.LOGINFAILURE, info);
        // A failure placed under LOGINFAILURE in the starting intent is shown as a toast of its
        // cause when the screen opens.
        Robolectric.buildActivity(LoginActivity.class, intent).setup();
        assertEquals("单点登录校验失败", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the button of a TbcDialog that shows the given text. */
    static void clickButton(android.app.Dialog dialog, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the last match in the decor view's traversal; if nothing shows the text, get(-1)
        // throws IndexOutOfBoundsException.
        found.get(found.size() - 1).performClick();
    }
}
