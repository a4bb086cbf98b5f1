/*
 * Covers how the app starts: the launcher choosing between the login screen, auto-login and
 * closing; WelcomeActivity logging a saved user in; and single sign-on by a signed intent. The
 * saved login from login(), the exit extra and the auto-login preference each select a branch, so
 * MainActivity is rebuilt after each change.
 */
package com.galmetra.android.defaults.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.AESUtil;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends StubBackend {

    @Test
    public void theLauncherOpensLoginOrLogsTheSavedUserInOrCloses() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no saved login, the launcher opens the login screen and finishes.
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
        assertTrue(launcher.isFinishing());

        login();
        Robolectric.buildActivity(MainActivity.class).setup();
        // After login(), the launcher hands over to WelcomeActivity instead.
        assertEquals(WelcomeActivity.class.getName(), nextStartedClass());

        Intent exit = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("exit", true);
        // The exit extra, as AdActivity sends on back, makes the launcher finish without starting
        // anything.
        assertTrue(Robolectric.buildActivity(MainActivity.class, exit).setup().get().isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Clearing the auto-login preference sends the launcher to the login screen despite the
        // saved user.
        LoginLocalDataSource.updateAutoLoginSp(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void autoLoginGoesOnAsALoginDoes() {
        login();
        // With the session cleared, the welcome screen obtains a new 32-character session id
        // before opening the ad with its image URL.
        MainApplication.setSessionId(null);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("AD_IMG_URL").endsWith("/files/ad.png"));
        assertEquals(32, MainApplication.getSessionId().length());
    }

    @Test
    public void ssoLogsInBySignAndAFailureReturnsToLoginWithTheError() {
        long timestamp = 1765000000000L;
        // The sign is AESUtil.encode over corp code, login name and timestamp joined by "|",
        // matching the extras beside it.
        Intent sso = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("corpCode", "zdp").putExtra("loginName", "lisi").putExtra("timestamp", timestamp)
                .putExtra("sign", AESUtil.encode("zdp|lisi|" + timestamp));
        Robolectric.buildActivity(WelcomeActivity.class, sso).setup();
        assertEquals(AdActivity.class.getName(), nextStartedClass());
        assertEquals("u1002", MainApplication.getCurrentUserId());

        // A sign built for a login name other than the one in the extras fails, and the login
        // screen receives the error under LOGINFAILURE.
        sso.putExtra("sign", AESUtil.encode("zdp|zhangsan|" + timestamp));
        Robolectric.buildActivity(WelcomeActivity.class, sso).setup();
        Intent back = nextStarted();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        AppErrorInfo error = back.getParcelableExtra(LoginActivity.LOGINFAILURE);
        assertEquals("单点登录校验失败", error.getCause());
    }
}
