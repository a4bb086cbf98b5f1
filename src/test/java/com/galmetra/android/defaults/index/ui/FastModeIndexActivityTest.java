/*
 * Drives the fast-mode flow against StubBackend's stub server. Both the login screen's fast button
 * and the override screen lead to FastModeIndexActivity. On that screen the icons start modules by
 * app code, the tip shows a popup and exit returns to login. Exit and override-back each empty the
 * server's deviceRels map, which the tests pre-fill and then await because the removal happens
 * asynchronously. Exit also clears the auto-login user.
 */
package com.galmetra.android.defaults.index.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FastModeIndexActivityTest extends StubBackend {

    /**
     * Builds a set-up LoginActivity and types the credentials; the caller chooses which button to
     * click.
     */
    private LoginActivity loginScreen(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.uc_login_username_edittext)).setText(user);
        ((EditText) activity.findViewById(R.id.uc_login_password_edittext)).setText(password);
        return activity;
    }

    @Test
    public void fastLoginOpensFastModeWhoseIconsTipAndExitWork() {
        // Only the started activity's class is checked here; the fast screen is then built on its
        // own below.
        loginScreen("zhangsan", "Passw0rd1").findViewById(R.id.login_fast_login_btn).performClick();
        assertEquals(FastModeIndexActivity.class.getName(), nextStartedClass());

        login();
        FastModeIndexActivity fast = Robolectric.buildActivity(FastModeIndexActivity.class).setup().get();
        fast.findViewById(R.id.fast_login_exam_icon_iv).performClick();
        Intent exam = nextStarted();
        // The exam icon starts a module identified by its appCode extra and titled by its title
        // extra.
        assertEquals("ems_my_exam", exam.getStringExtra("appCode"));
        assertEquals("我的考试", exam.getStringExtra("title"));
        fast.findViewById(R.id.fast_login_live_icon_iv).performClick();
        assertEquals("live_user", nextStarted().getStringExtra("appCode"));
        fast.findViewById(R.id.fast_login_tip_btn).performClick();
        // The tip button shows a popup window, which is read from the application's shadow.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // Seeds a device relation for user u1001 so the test can see exit remove it.
        server.deviceRels.put("u1001", new JsonObject());
        fast.findViewById(R.id.fast_login_exit_mode_btn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
        assertTrue(fast.isFinishing());
        // The server removes the relation asynchronously, so the test polls until the map is empty
        // instead of asserting at once.
        Await.until(() -> server.deviceRels.isEmpty());
        assertNull(LoginLocalDataSource.getAutoLoginUser());
    }

    @Test
    public void anOverloadedLoginOpensTheOverrideScreen() {
        // Takes the second user of the first corp in the stub data and sets its loginMode to
        // speeding, which sends a normal login to the override screen.
        JsonObject lisi = server.data.getAsJsonArray("corps").get(0).getAsJsonObject()
                .getAsJsonArray("users").get(1).getAsJsonObject();
        lisi.addProperty("loginMode", "speeding");
        loginScreen("lisi", "Secret22").findViewById(R.id.login_login_btn).performClick();
        assertEquals(LoginOverrideActivity.class.getName(), nextStartedClass());

        LoginOverrideActivity override = Robolectric.buildActivity(LoginOverrideActivity.class).setup().get();
        // The override screen's fast-login button also leads into fast mode.
        override.findViewById(R.id.login_override_fast_login_btn).performClick();
        assertEquals(FastModeIndexActivity.class.getName(), nextStartedClass());

        // Re-seeds u1002's relation so the test can see the back button clear it on the server
        // while the app returns to LoginActivity.
        server.deviceRels.put("u1002", new JsonObject());
        override = Robolectric.buildActivity(LoginOverrideActivity.class).setup().get();
        override.findViewById(R.id.login_override_back_btn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
        Await.until(() -> server.deviceRels.isEmpty());
    }
}
