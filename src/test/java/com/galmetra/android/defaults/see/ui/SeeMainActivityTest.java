/*
 * Tests the scan screen. It covers the first-visit guide dialog, a scan that gives up after ten
 * seconds with a retry and a reported event, the camera permission paths, and which screen each
 * recognition result opens. Time is driven by idling the main looper, so SystemClock uptime
 * measures how long a scan lasts. Results are injected as messages to the handler the preview view
 * keeps in mCallBackHandler, and each started intent is then read back from the application's
 * shadow.
 */
package com.galmetra.android.defaults.see.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.see.util.GLView;
import com.galmetra.android.defaults.tmc.ui.TmcCourseSummaryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SeeMainActivityTest extends StubBackend {

    private SeeMainActivity open(boolean camera) {
        return screen(camera).get();
    }

    /**
     * When asked, grants the camera beforehand so the screen finds it at setup. The enter_from
     * value FIND comes back as the channel of the reported event and at the end of the exam link.
     */
    private ActivityController<SeeMainActivity> screen(boolean camera) {
        if (camera) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeMainActivity.class).putExtra("enter_from", "FIND");
        return Robolectric.buildActivity(SeeMainActivity.class, intent).setup();
    }

    /**
     * Advances the main looper's clock by this many seconds and runs whatever falls due; zero runs
     * only what is due now.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void withTheCameraItGuidesOnceScansTenSecondsThenOffersARetry() {
        login();
        SeeMainActivity see = open(true);
        // With the camera, the preview holds a GLView, whose handler the result test uses.
        assertTrue(((FrameLayout) see.findViewById(R.id.see_main_preview_layout)).getChildAt(0) instanceof GLView);
        View grid = see.findViewById(R.id.see_main_scan_grid_anim_iv);
        View noResult = see.findViewById(R.id.see_main_no_result_layout);

        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertEquals(View.GONE, grid.getVisibility());
        // Timing starts at the guide's start button, because the scan waits for it.
        long start = SystemClock.uptimeMillis();
        guide.findViewById(R.id.see_first_guide_dialog_start_btn).performClick();
        idle(0);
        assertFalse(guide.isShowing());
        assertEquals(View.VISIBLE, grid.getVisibility());

        // The engine refuses the placeholder licence and there is no camera: nothing is recognised,
        // and the screen gives up after 10 seconds.
        for (int s = 0; s < 15 && noResult.getVisibility() != View.VISIBLE; s++) {
            idle(1);
        }
        // Stepping one second at a time, for at most 15 steps, stops within a second after the
        // give-up; hence the window of 10000 to 11500 ms below.
        assertEquals(View.VISIBLE, noResult.getVisibility());
        long scanned = SystemClock.uptimeMillis() - start;
        assertTrue(String.valueOf(scanned), scanned >= 10000 && scanned < 11500);
        assertEquals(View.GONE, grid.getVisibility());
        see.findViewById(R.id.see_main_retry_btn).performClick();
        idle(0);
        assertEquals(View.GONE, noResult.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The first event carrying param2 NO_FIND decides: it passes only if it was sent with
        // channel FIND, which comes from enter_from.
        Await.until(() -> {
            for (JsonObject event : server.events()) {
                if (event.has("param2") && "NO_FIND".equals(event.get("param2").getAsString())) {
                    return "FIND".equals(event.get("channel").getAsString());
                }
            }
            return false;
        });

        // The guide shows on the first visit only; leaving the screen stops its scan.
        ActivityController<SeeMainActivity> again = screen(true);
        idle(0);
        // No new dialog opens on the second visit, so the latest is still the first guide, and the
        // scan starts without waiting for it.
        assertSame(guide, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.see_main_scan_grid_anim_iv).getVisibility());
        // Tearing the screen down and then idling a second lets any scan work due by then run
        // after destroy.
        again.pause().stop().destroy();
        idle(1);
    }

    @Test
    public void aCameraGrantedThroughThePermissionDialogScansOnlyFromTheGuideForTenSeconds() {
        login();
        ActivityController<SeeMainActivity> screen = screen(false);
        // The permission dialog pauses the screen, and the grant comes back before it resumes.
        screen.pause();
        idle(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Request code 0 with a granted result, delivered the way the system would deliver it.
        screen.get().onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        screen.resume();
        idle(0);
        View grid = screen.get().findViewById(R.id.see_main_scan_grid_anim_iv);
        View noResult = screen.get().findViewById(R.id.see_main_no_result_layout);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertEquals(View.GONE, grid.getVisibility());
        long start = SystemClock.uptimeMillis();
        guide.findViewById(R.id.see_first_guide_dialog_start_btn).performClick();
        for (int s = 0; s < 15 && noResult.getVisibility() != View.VISIBLE; s++) {
            idle(1);
        }
        // Only a lower bound here: the scan started from the guide ran its full ten seconds.
        assertTrue(SystemClock.uptimeMillis() - start >= 10000);
    }

    @Test
    public void withoutTheCameraItSaysSoAndOffersTheSettings() {
        SeeMainActivity see = open(false);
        // Without the camera, the screen requests it at start.
        assertEquals(Manifest.permission.CAMERA, shadowOf(see).getLastRequestedPermission().requestedPermissions[0]);
        see.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // After a denial, no preview view is added.
        assertEquals(0, ((FrameLayout) see.findViewById(R.id.see_main_preview_layout)).getChildCount());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        assertNotNull(find(content, "未获取到手机摄像头权限，请在【权限管理】中开启应用的相机权限"));
        // The dialog's buttons are found by their text in its view tree.
        find(content, "去开启").performClick();
        Intent settings = shadowOf(see).getNextStartedActivity();
        // Other started intents may come first, so they are skipped until the app details settings
        // one.
        while (!"android.settings.APPLICATION_DETAILS_SETTINGS".equals(settings.getAction())) {
            settings = shadowOf(see).getNextStartedActivity();
        }
        // The settings page is opened for this app's own package.
        assertEquals("package:" + see.getPackageName(), settings.getDataString());
        assertTrue(see.isFinishing());
    }

    @Test
    public void aResultIsAcceptedByItsCorpOrTypeAndOpensItsResource() {
        login();
        SeeMainActivity see = open(true);
        // Reflection reads the handler the preview view holds in its mCallBackHandler field.
        Handler handler = ReflectionHelpers.getField(((FrameLayout) see.findViewById(R.id.see_main_preview_layout)).getChildAt(0), "mCallBackHandler");

        // A course from another corp opens nothing and shows the no-result view. A result with no
        // corpCode is refused the same way.
        assertNull(deliver(handler, "{corpCode:'other',resourceType:'COURSE',resourceId:'c1'}"));
        assertEquals(View.VISIBLE, see.findViewById(R.id.see_main_no_result_layout).getVisibility());
        assertNull(deliver(handler, "{resourceType:'KM',resourceId:'k0'}"));

        // The results below come from corps DEFAULT, default and zdp, and all are taken. A
        // MICROCOURSE course goes to the micro course summary with its id.
        Intent micro = deliver(handler, "{corpCode:'DEFAULT',resourceType:'COURSE',subResourceType:'MICROCOURSE',resourceId:'c2'}");
        assertEquals(TmcCourseSummaryActivity.class.getName(), micro.getComponent().getClassName());
        assertEquals("c2", micro.getStringExtra("courseId"));
        // A plain course opens ElsMainActivity on its detail page, with the session id appended.
        Intent course = deliver(handler, "{corpCode:'zdp',resourceType:'COURSE',resourceId:'c3'}");
        assertEquals(ElsMainActivity.class.getName(), course.getComponent().getClassName());
        assertTrue(course.getStringExtra("url").contains("/up_my_course/mobile/detail.do?id=c3&sessionId="));
        // A KM audio result opens in the web view with type=mp4.
        Intent km = deliver(handler, "{corpCode:'zdp',resourceType:'KM',subResourceType:'AUDIO',resourceId:'k1'}");
        assertEquals(AppWebViewActivity.class.getName(), km.getComponent().getClassName());
        assertTrue(km.getStringExtra("url").contains("/km_user/mobile/detail.do?id=k1&type=mp4&"));
        // The exam link ends with the channel passed as enter_from.
        String exam = deliver(handler, "{corpCode:'zdp',resourceType:'EXAM',resourceId:'e1'}").getStringExtra("url");
        assertTrue(exam.contains("/ems_my_exam/mobile/detail.do?id=e1&") && exam.endsWith("channel=FIND"));
        // LONG_VIDEO plays the resourceUrl exactly as given.
        Intent video = deliver(handler, "{corpCode:'default',resourceType:'LONG_VIDEO',resourceUrl:'http://v/1.mp4'}");
        assertEquals(SeeVideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://v/1.mp4", video.getStringExtra("VIDEO_URL"));
        // A LINK gets the session id as its first query parameter and ends with
        // channel=android_banner.
        String link = deliver(handler, "{corpCode:'zdp',resourceType:'LINK',resourceUrl:'http://x/page'}").getStringExtra("url");
        assertTrue(link.startsWith("http://x/page?sessionId=") && link.endsWith("channel=android_banner"));
        // A VIDEO result is taken from any corp, and has no screen of its own.
        assertNull(deliver(handler, "{corpCode:'other',resourceType:'VIDEO',resourceId:'v1'}"));
    }

    /** Hands a recognition result to the screen's handler as GLView does; the screen it opens, if any. */
    private Intent deliver(Handler handler, String json) {
        // Builds message 1 with a target id and the result JSON under CALLBACK_RESULT. The method
        // returns null when the result opened nothing.
        Bundle data = new Bundle();
        data.putString("TARGET_ID", "t1");
        data.putString("CALLBACK_RESULT", json);
        Message msg = handler.obtainMessage(1);
        msg.setData(data);
        handler.sendMessage(msg);
        // Idling runs the queued message before the started activity is read.
        idle(0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Searches depth-first, in child order, for the first TextView whose text equals the given
     * string; returns null if none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
