package com.galmetra.android.defaults;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.model.LoginModel;
import com.galmetra.android.defaults.uc.presenter.LoginPresenter;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Base of the tests that run against the stub backend: it starts before each test, the app's host
 * setting points at it, and no user is logged in.
 */
public abstract class StubBackend {

    protected StubServer server;

    @Before
    public void startBackend() {
        server = StubServer.start();
        AppEnvConstants.host = server.host();
        MainApplication.setSessionId(null);
        MainApplication.setUserInfo(null);
        forgetLastClick();
    }

    /** As after a pause: the next tap is not taken for the second of a double tap. */
    public static void forgetLastClick() {
        try {
            Field last = TbcFastClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Logs zhangsan in and loads the user's module list, as the login screen does. */
    protected void login() {
        Await.result(SessionUtil.baseLogin("zdp", "zhangsan", "Passw0rd1", ""));
        MobileAppUtil.saveMaterialInfo(null);
        new LoginModel(new LoginPresenter(null)).getMobileAppList();
        Await.until(() -> MobileAppUtil.appIsExistByAppCode("up_my_course"));
    }

    /** The next screen the app starts (waiting for background work up to 10 s). */
    public static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    public static String nextStartedClass() {
        return nextStarted().getComponent().getClassName();
    }
}
