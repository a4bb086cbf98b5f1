/*
 * Exercises IndexActivity, the tabbed main screen, against the stub server. It covers tab
 * switching and the events each tab logs, the update dialog driven by the server's app version,
 * and the discover badge. It also covers push extras and shared links in the start intent, and the
 * back-to-exit dialog. Each test logs in through open before building the activity with a given
 * intent. Results are read from the shown fragment, from dialogs found by their text, or from the
 * next started intent.
 */
package com.galmetra.android.defaults.index.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.ui.DiscoverMainFragment;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.me.ui.MeMainFragment;
import com.galmetra.android.defaults.res.ui.ResIndexFragment;
import com.galmetra.android.defaults.task.ui.TaskIndexFragment;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest extends StubBackend {

    /**
     * Logs in first, then builds and sets up the activity with the intent, which may be null for a
     * plain launch.
     */
    private IndexActivity open(Intent intent) {
        login();
        return Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
    }

    /**
     * Returns the first non-hidden fragment in the manager's list, or null if all are hidden; the
     * tab assertions rely on only the selected tab's fragment being visible.
     */
    private static Fragment shown(IndexActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Searches the dialog's whole view tree for views whose text matches, so button labels are
     * found as well as message text.
     */
    private static boolean hasText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Clicks the last matching view in tree order; if nothing matches, get(-1) throws
     * IndexOutOfBoundsException.
     */
    static void clickText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
    }

    @Test
    public void eachTabShowsItsFragmentAndLogsItsEvent() {
        // Home is the fragment shown on launch.
        IndexActivity activity = open(null);
        assertTrue(shown(activity) instanceof HomeFragment);
        // These are parallel arrays: clicking tabs[i] must show an instance of fragments[i].
        int[] tabs = {R.id.index_task_radio_btn, R.id.index_study_radio_btn, R.id.index_coop_radio_btn, R.id.index_me_radio_btn};
        Class<?>[] fragments = {TaskIndexFragment.class, ResIndexFragment.class, DiscoverMainFragment.class, MeMainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            assertTrue(fragments[i].isInstance(shown(activity)));
        }
        // Tab events reach the server asynchronously, so the test waits for at least the four
        // tabs' events before reading each one's param1.
        Await.until(() -> server.events().size() >= 4);
        ArrayList<String> logged = new ArrayList<>();
        for (JsonObject event : server.events()) {
            logged.add(event.get("param1").getAsString());
        }
        // Order is not checked, only that each tab's code was logged.
        for (String code : new String[]{"TASK", "RESOURCE", "FIND", "ME"}) {
            assertTrue(code, logged.contains(code));
        }

        // The guide image shows on the coop tab until it is tapped once; after that tap, leaving
        // the tab and coming back keeps it gone.
        View guide = activity.findViewById(R.id.index_link_guide_imageview);
        activity.findViewById(R.id.index_coop_radio_btn).performClick();
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        activity.findViewById(R.id.index_me_radio_btn).performClick();
        activity.findViewById(R.id.index_coop_radio_btn).performClick();
        assertEquals(View.GONE, guide.getVisibility());
    }

    @Test
    public void aNewerVersionAsksToUpdateForcedWithoutCancel() {
        // Uses the stub's first app version entry; raising its version to 1.2.0 brings up the
        // update dialog, while 1.0.0 is treated later as the same version.
        JsonObject version = server.data.getAsJsonArray("appVersions").get(0).getAsJsonObject();
        version.addProperty("version", "1.2.0");
        open(null);
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A normal update offers both the update button and the cancel button.
        assertTrue(hasText(dialog, "立即更新") && hasText(dialog, "取消"));

        version.addProperty("forceUpgrade", true);
        open(null);
        // Waits for a dialog other than the first, since the newly opened activity shows its own.
        Await.until(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(hasText(forced, "立即更新"));
        assertFalse(hasText(forced, "取消"));
        // Tapping update starts a VIEW intent on the apk path under the stub server's host.
        clickText(forced, "立即更新");
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://" + server.host() + "/files/app-release.apk", download.getDataString());

        // Setting the version back to 1.0.0 brings up no dialog; the badge turning visible marks
        // the point where the screen's start-up replies have arrived.
        version.addProperty("version", "1.0.0");
        IndexActivity same = open(null);
        Await.until(() -> same.findViewById(R.id.index_dis_badge).getVisibility() == View.VISIBLE);
        assertTrue("the same version asks nothing", ShadowDialog.getLatestDialog() == forced);
    }

    @Test
    public void theDiscoverBadgeShowsTheServersCount() {
        IndexActivity activity = open(null);
        TextView badge = activity.findViewById(R.id.index_dis_badge);
        Await.until(() -> badge.getVisibility() == View.VISIBLE);
        // The stub serves a count of 2, which is shown as is, and the small badge is visible too.
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.index_dis_badge_small).getVisibility());

        // A count above 99 is shown as 99+ and hides the small badge.
        activity.showWorkmateCircle(new Gson().fromJson("{count:'120',face:''}", WorkmateCircle.class));
        assertEquals("99+", badge.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.index_dis_badge_small).getVisibility());
        // A zero count hides the main badge itself.
        activity.showWorkmateCircle(new Gson().fromJson("{count:'0',face:''}", WorkmateCircle.class));
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void pushMessagesOpenTheirTargets() {
        // A custom_link push opens its path in AppWebViewActivity, with the session id appended as
        // the first query parameter.
        open(new Intent().putExtra("messageType", "custom_link").putExtra("messageValue", "/tam/mobile/notice.do"));
        Intent page = nextStarted();
        assertEquals(AppWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith("/tam/mobile/notice.do?sessionId="));

        // PUBLISH_ACTIVITY maps to a fixed module appCode and title and needs no messageValue.
        open(new Intent().putExtra("messageType", "PUBLISH_ACTIVITY"));
        Intent module = nextStarted();
        assertEquals("tam_activity_manage", module.getStringExtra("appCode"));
        assertEquals("活动", module.getStringExtra("title"));

        // PUBLISH_MATERIAL passes its messageValue as targetId in the url.
        open(new Intent().putExtra("messageType", "PUBLISH_MATERIAL").putExtra("messageValue", "m42"));
        assertTrue(nextStarted().getStringExtra("url").contains("targetId=m42"));

        // An intent with no message type starts nothing.
        open(new Intent());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aSharedLinkOpensOnce() {
        login();
        // A VIEW intent carrying a url query parameter opens ShareWebViewActivity with that url as
        // shareUrl.
        Intent shared = new Intent(Intent.ACTION_VIEW, Uri.parse("galmetra://share?url=http://host/km/detail.do"));
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class, shared).setup();
        Intent page = nextStarted();
        assertEquals(ShareWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://host/km/detail.do", page.getStringExtra("shareUrl"));
        // Pausing and resuming must not open the link again, so a shared link is handled only once
        // per intent.
        controller.pause().resume();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backAsksThenClosesTheApp() {
        IndexActivity activity = open(null);
        // Back is sent as a key-down, which opens a confirmation dialog before the app exits.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        clickText(ShadowDialog.getLatestDialog(), activity.getString(R.string.app_ok));
        // Confirming starts MainActivity with the exit extra set, finishes this activity and
        // empties the stored access id.
        Intent exit = nextStarted();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("exit", false));
        assertTrue(activity.isFinishing());
        assertTrue(TbcSharedpreferences.get("UC_LOGIN_ACCESS_ID", "").isEmpty());
    }
}
