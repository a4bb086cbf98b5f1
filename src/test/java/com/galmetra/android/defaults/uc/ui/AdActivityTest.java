/*
 * Drives the ad screen shown after login through its three exits: a tap, the skip button or
 * countdown, and the back key. Tests that need ad content log in, run LoginModel.loadNecessaryData
 * and wait until the ad values are in TbcSharedpreferences, so they are stored before AdActivity
 * is built. Started screens are read from the application shadow's queue of started intents. The
 * shared helper idles the main looper past the countdown to show that an exit taken earlier
 * stopped it.
 */
package com.galmetra.android.defaults.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.app.business.WebPage;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.uc.model.LoginModel;
import com.galmetra.android.defaults.uc.presenter.LoginPresenter;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest extends StubBackend {

    @Test
    public void anAdWithNoLinkCannotBeTappedAndSkipOrThreeSecondsOpenTheMainScreen() {
        // Blanks the link of the stub server's first promotion, so the ad this test sees has no
        // page to open.
        server.data.getAsJsonArray("promotions").get(0).getAsJsonObject().addProperty("linkUrl", "");
        login();
        new LoginModel(new LoginPresenter(null)).loadNecessaryData();
        Await.until(() -> !TbcSharedpreferences.get("AD_CONTENT_TITLE", "").isEmpty());
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        ad.findViewById(R.id.uc_ad_img).performClick();
        // A tap on an ad without a link starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ad.findViewById(R.id.uc_ad_skip_btn).performClick();
        assertEquals(IndexActivity.class.getName(), nextStartedClass());

        // A second ad screen is left alone, and idling the main looper 3 seconds lets its
        // countdown open the main screen.
        Robolectric.buildActivity(AdActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(IndexActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void anAdWithALinkOpensItsPageWhoseCloseOpensTheMainScreen() {
        login();
        new LoginModel(new LoginPresenter(null)).loadNecessaryData();
        Await.until(() -> !TbcSharedpreferences.get("AD_CONTENT_URL", "").isEmpty());
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        ad.findViewById(R.id.uc_ad_img).performClick();
        Intent page = nextStarted();
        assertEquals(AdWebViewActivity.class.getName(), page.getComponent().getClassName());
        // Once the tap has handed over to the page, the countdown must not also open the main
        // screen.
        assertTimerOpensNothing();

        WebPage web = WebPage.open(AdWebViewActivity.class, page);
        // The page loads the stub server's start-up ad address with the session id appended, and
        // the loaded URL doubles as the failure message.
        assertTrue(web.lastLoaded(), web.lastLoaded().startsWith("http://" + server.host() + "/tam/mobile/startupAd.do?sessionId="));
        assertEquals("新学期学习计划", web.title().getText().toString());
        web.returnBtn().performClick();
        assertEquals(IndexActivity.class.getName(), nextStartedClass());
        // Closing the page opens the main screen and finishes the page itself.
        assertTrue(web.activity.isFinishing());
    }

    @Test
    public void backExitsAndTheTimerOpensNothingAfterwards() {
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent exit = nextStarted();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        // The exit extra makes MainActivity close, as StartTest checks.
        assertTrue(exit.getBooleanExtra("exit", false));
        assertTimerOpensNothing();
    }

    /**
     * Idles 4 seconds, one more than the 3-second countdown the first test waits for, then asserts
     * no screen started; getNextStartedActivity takes intents off the queue, so earlier starts
     * must already have been read.
     */
    private static void assertTimerOpensNothing() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
