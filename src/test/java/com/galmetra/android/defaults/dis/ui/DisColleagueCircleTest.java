/*
 * Drives sharing into the colleague circle end to end against the backend that StubBackend
 * provides. A page's bridge or LiveShare starts the send screen, and sending posts the item and
 * closes the screen with RESULT_OK. Another user's discover tab then counts and lists the new
 * posts. The helpers log a user in with the circle switched on locally, share from a page, run the
 * send screen, and read counts and task state back from the stub. The refusal test turns the
 * circle off only on the server, so the server's answer decides the send.
 */
package com.galmetra.android.defaults.dis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.app.business.WebPage;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Items sent into the colleague circle from the send screen, and the circle that lists
 * them for a colleague.
 */
@RunWith(RobolectricTestRunner.class)
public class DisColleagueCircleTest extends StubBackend {

    /**
     * Logs in, then saves a cloud setting with the circle enabled and sets the show-current flag,
     * so the screens treat the circle as available for this user.
     */
    private void loginAs(String user, String password) {
        Await.result(SessionUtil.baseLogin("zdp", user, password, ""));
        WelcomeLocalDataSource.saveCloudSetting(new Gson().fromJson("{enableColleague:true}", CloudSetting.class));
        MainApplication.setIsShowCurrent(true);
    }

    /** Whether the server has zhangsan's knowledge-share novice task done. */
    private boolean shareTaskDone() {
        // Reads the stub's in-memory JSON, so the result flips once the app reports the task. The
        // check is a substring match on the array's JSON text.
        return server.data.getAsJsonObject("me").getAsJsonObject("users").getAsJsonObject("u1001")
                .getAsJsonArray("doneTasks").toString().contains("TASK_KM_SHARE");
    }

    /** A knowledge page shares an item to the circle: the send screen opens for a result. */
    private Intent shareFrom(WebPage page) {
        // The image URL points at the stub host, and with it the send screen shows its image. The
        // live share in the first test passes no image, and its send screen hides the image.
        page.bridge.shareToDisWorkCircle("安全生产手册", "新版", "http://h5/km/km1001",
                "http://" + server.host() + "/files/banner.png", "km1001", "KM");
        return nextStarted();
    }

    private Activity open(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Sends the item on the send screen the caller opened; the screen closes with RESULT_OK. */
    private void sendAndClose(Intent started, String title, int imageVisibility) {
        Activity screen = open(DisColleagueSendShareActivity.class, started);
        assertEquals(title, text(screen, R.id.dis_send_share_title_tv));
        assertEquals(imageVisibility, screen.findViewById(R.id.dis_send_share_img).getVisibility());
        screen.findViewById(R.id.dis_send_share_btn).performClick();
        // Sending is asynchronous, so the test waits for the screen to finish itself before
        // reading its result code.
        Await.until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    private int postsOnServer() {
        return ((List<?>) Await.result(ServiceManager.getService(DiscoverService.class)
                .listWorkmateCircle(MainApplication.getCurrentUserId()).map(answer -> answer.getResult()))).size();
    }

    @Test
    public void sharesSentByOneUserAreCountedListedNewestFirstAndReadByAnother() {
        loginAs("zhangsan", "Passw0rd1");
        WebPage page = WebPage.open("url", "/km/detail.do", "title", "知识");
        Intent started = shareFrom(page);
        sendAndClose(started, "安全生产手册", View.VISIBLE);
        // The page hears the send succeeded and completes the knowledge-share novice task.
        shadowOf(page.activity).receiveResult(started, Activity.RESULT_OK, null);
        // The task is completed on the server side, so the test waits until the stub has recorded
        // it.
        Await.until(this::shareTaskDone);
        new LiveShare(page.activity).tsCircleShare("l401", "", "季度业务直播", "http://h5/live/l401", "", "live");
        sendAndClose(nextStarted(), "季度业务直播", View.GONE);

        loginAs("lisi", "Secret22");
        // The fragment sits alone in a plain FragmentActivity. commitNow attaches it at once, so
        // its view can be read.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        DiscoverMainFragment fragment = DiscoverMainFragment.newInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView badge = (TextView) fragment.getView().findViewById(R.id.dis_news_badge_tv);
        Await.until(() -> badge.getVisibility() == View.VISIBLE);
        // Two unread: the two posts the first user has just sent.
        assertEquals("2", badge.getText().toString());

        fragment.getView().findViewById(R.id.discover_work_of_workmate_layout).performClick();
        Activity circle = open(DisWorkCircleActivity.class, nextStarted());
        RecyclerView list = (RecyclerView) circle.findViewById(R.id.dis_work_circle_list);
        // There are five posts in all. The rows checked below are the first four, newest first,
        // ending with one by the second user.
        Await.until(() -> list.getAdapter().getItemCount() == 5);
        String[][] rows = {{"张三", "季度业务直播"}, {"张三", "安全生产手册"}, {"张三", "季度业务直播"}, {"李四", "新员工入职必修"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.dis_circle_item_name_tv)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.dis_circle_item_title_tv)).getText().toString());
        }

        circle.finish();
        // Pausing and resuming the host makes the fragment load the count again, and having opened
        // the circle leaves this user with none unread.
        host.pause().resume();
        Await.until(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void backSendsNothingAndARefusalShowsTheServersMessageAndStays() {
        loginAs("zhangsan", "Passw0rd1");
        WebPage page = WebPage.open("url", "/km/detail.do", "title", "知识");
        Intent intent = shareFrom(page);

        Activity screen = open(DisColleagueSendShareActivity.class, intent);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        shadowOf(page.activity).receiveResult(intent, Activity.RESULT_CANCELED, null);

        // Only the server's corp setting is switched off. The setting that loginAs saved locally
        // still says on, so the screen lets the click reach the server.
        server.data.getAsJsonArray("corps").get(0).getAsJsonObject().getAsJsonObject("cloudSetting")
                .addProperty("enableColleague", false);
        screen = open(DisColleagueSendShareActivity.class, intent);
        screen.findViewById(R.id.dis_send_share_btn).performClick();
        Await.until(() -> "同事圈未开通".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // Three matches the five posts the first test lists once its two sends are taken away, so
        // neither the cancel nor the refusal added a post.
        assertEquals(3, postsOnServer());
        // Neither the cancel nor the refusal completes the share task.
        assertFalse(shareTaskDone());
    }
}
