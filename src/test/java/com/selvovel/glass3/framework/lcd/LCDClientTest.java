/*
 * Robolectric tests that drive LCDClient against the in-process GlassService display binder and
 * check what it reports back, what it shows and which listener callbacks it fires. Each test
 * records the callbacks as tags in heard, in arrival order, and idles the main looper before
 * asserting, so that posted work has run by then. The capture tests follow one flow: ask for a
 * capture, let the service answer, show the view on a second display, then stop or release it. The
 * last tests give out-of-range values, null arguments, a null service and a killed service, and
 * expect false, null or NONE with no callback and no dialog.
 */
package com.selvovel.glass3.framework.lcd;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.widget.TextView;

import com.selvovel.glass3.framework.lcd.listener.IOnRequestCaptureListener;
import com.selvovel.glass3.framework.lcd.widget.GlxssPresentation;
import com.selvovel.glass3.sdk.GlassService;
import com.selvovel.glass3.sdk.lcd.ICaptureWidgetRecordCallback;
import com.selvovel.glass3.sdk.lcd.ILCDServiceAIDL;
import com.selvovel.glass3.sdk.lcd.LCDInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LCDClientTest {

    /**
     * JUnit builds a new test instance for each test method, so every test starts from a fresh
     * service: brightness 128, display on, rotation 0 and status -1.
     */
    private final GlassService glass = new GlassService();
    /**
     * The client is handed the local binder itself, so each of its calls reaches the service
     * directly in this process.
     */
    private final LCDClient client = new LCDClient(glass.lcd);
    private final Application app = RuntimeEnvironment.getApplication();
    private final TextView view = new TextView(app);
    /**
     * Filled only by the listener below, one tag per callback, so a test can assert the exact
     * order of the callbacks.
     */
    private final List<String> heard = new ArrayList<>();
    private final IOnRequestCaptureListener listener = new IOnRequestCaptureListener() {
        @Override
        public void onRequestCaptureSuccess() {
            heard.add("success");
        }

        @Override
        public void onRequestCaptureFailed() {
            heard.add("failed");
        }

        @Override
        public void onBeginCaptured() {
            heard.add("begin");
        }

        @Override
        public void onStopCapturedWidget() {
            heard.add("stop");
        }
    };

    @Test
    public void brightnessPowerAndRotationAreSetAndReadBack() {
        // 200 lies inside the service's 0..255 range and 90 is one of its rotations {0, 90, 180,
        // 270}, so each setter gets a 0 answer and returns true.
        assertTrue(client.setLuminance(200));
        assertTrue(client.setSwitch(false));
        assertTrue(client.setRoll(90));
        LCDInfo info = client.getLCDInfo();
        // Width and height are fixed by the service at 640 x 480, so the expected list is [640,
        // 480, 200, false, 90].
        assertEquals(asList(GlassService.WIDTH, GlassService.HEIGHT, 200, false, 90),
                asList(info.width, info.height, info.luminance, info.on, info.roll));
    }

    @Test
    public void aViewIsShownOnTheGlassesUntilStopped() throws Exception {
        client.createCaptureScreen(app, view, listener);
        shadowOf(getMainLooper()).idle();
        // Success must come before begin, because the service only calls onBeginCaptured once the
        // capture is started on the prepared surface.
        assertEquals(asList("success", "begin"), heard);
        GlxssPresentation shown = (GlxssPresentation) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The view must have become the presentation's content, so its root view is the dialog
        // window's decor view.
        assertEquals(shown.getWindow().getDecorView(), view.getRootView());
        // The presentation must sit on a display of its own and not on the phone's main screen.
        assertNotEquals(Display.DEFAULT_DISPLAY, shown.getDisplay().getDisplayId());
        assertTrue(client.overlayScreenIsRunning());
        assertEquals(ScreenStatus.OVERLAY_SCREEN, client.getCurrentScreenStatus());

        client.stopCaptureScreen();
        shadowOf(getMainLooper()).idle();
        assertEquals(asList("success", "begin", "stop"), heard);
        assertFalse(shown.isShowing());
        assertEquals(ScreenStatus.NONE, client.getCurrentScreenStatus());

        // Capture without a view means mirroring, and the status is asserted without idling, so
        // the test expects sync to be set at once.
        client.createCaptureScreen(app);
        assertTrue(client.syncScreenIsRunning());
        assertEquals(ScreenStatus.SYNC_SCREEN, client.getCurrentScreenStatus());
    }

    @Test
    public void successIsHeardOnlyOnceCaptureStarts() throws Exception {
        client.createCaptureScreen(app, view, listener);
        client.stopCaptureScreen();
        shadowOf(getMainLooper()).idle();
        // Stopping before the looper runs must drop the pending success and begin, so only stop is
        // heard.
        assertEquals(asList("stop"), heard);
    }

    @Test
    public void aServiceAnsweringAfterStopShowsNothing() throws Exception {
        final ICaptureWidgetRecordCallback[] pending = new ICaptureWidgetRecordCallback[1];
        // The proxy passes every call on to glass.lcd except prepareCaptureWidget; for that call
        // it keeps the callback and does not answer, so the test can answer it late.
        LCDClient late = new LCDClient((ILCDServiceAIDL) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ILCDServiceAIDL.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("prepareCaptureWidget")) return method.invoke(glass.lcd, args);
                    pending[0] = (ICaptureWidgetRecordCallback) args[0];
                    return null;
                }));
        late.createCaptureScreen(app, view, listener);
        late.stopCaptureScreen();
        // The service answers the held callback only after stop, as a late reply. Since stop has
        // cleared its capture, this call sets the capture again and reports success with a
        // surface.
        glass.lcd.prepareCaptureWidget(pending[0]);
        shadowOf(getMainLooper()).idle();
        assertEquals(asList("stop"), heard);
        assertNull(ShadowDialog.getLatestDialog());
        // A single display, the default one, means the late answer must not leave a secondary
        // display behind.
        assertEquals(1, app.getSystemService(DisplayManager.class).getDisplays().length);
        assertEquals(ScreenStatus.NONE, late.getCurrentScreenStatus());
    }

    @Test
    public void captureFailsWhileTheDisplayIsOff() throws Exception {
        client.setSwitch(false);
        client.createCaptureScreen(app, view, listener);
        shadowOf(getMainLooper()).idle();
        // With the display off, the service calls onPrepareCaptureWidgetRecordFailed, which must
        // reach the listener as failed, with no success and no begin.
        assertEquals(asList("failed"), heard);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(ScreenStatus.NONE, client.getCurrentScreenStatus());
    }

    @Test
    public void releaseDismissesThePresentationButLeavesTheServiceCapturing() throws Exception {
        client.createCaptureScreen(app, view, listener);
        shadowOf(getMainLooper()).idle();
        client.release();
        shadowOf(getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Release only dismisses the presentation: the service was never told to stop, so the
        // status stays OVERLAY and no stop is heard.
        assertEquals(ScreenStatus.OVERLAY_SCREEN, client.getCurrentScreenStatus());
        assertEquals(asList("success", "begin"), heard);
    }

    @Test
    public void refusedValueMissingOrDeadServiceAndMissingArgumentsAnswerFalseNullOrNothing() throws Exception {
        // 45 is not one of the rotations {0, 90, 180, 270}, so the service answers -1 and the
        // client must report false.
        assertFalse(client.setRoll(45));
        // A null context or a null view must be ignored without any callback.
        client.createCaptureScreen(null, view, listener);
        client.createCaptureScreen(app, null, listener);
        // From here on every checked service call throws DeadObjectException.
        glass.kill();
        // Each case is run twice: once with a client that has no service at all, and once with the
        // client whose service has just died.
        for (LCDClient c : asList(new LCDClient(null), client)) {
            assertFalse(c.setLuminance(100));
            assertNull(c.getLCDInfo());
            assertFalse(c.syncScreenIsRunning());
            assertEquals(ScreenStatus.NONE, c.getCurrentScreenStatus());
            c.createCaptureScreen(app, view, listener);
            c.createCaptureScreen(app);
        }
        shadowOf(getMainLooper()).idle();
        // None of the calls above, live or dead, may reach the listener.
        assertEquals(Collections.emptyList(), heard);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
