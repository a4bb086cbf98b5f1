/*
 * Drives the me tab of the index screen against the server StubBackend provides. It covers the
 * profile line, the daily sign-in and its late answer after the screen is gone, the notice badge
 * against the notice center's counts, a user with nothing unread, and the pages the tab's entries
 * open. openMeTab is the shared entry: it waits for a stored flag, switches tabs, drops the
 * intents that switch queued and hands back the MeMainFragment's view. Values arrive
 * asynchronously, so most checks first poll through showsText or Await.until.
 */
package com.galmetra.android.defaults.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.nc.ui.NoticeCenterActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeMainFragmentTest extends StubBackend {

    /** Opens the index screen, as after a login, and goes to its me tab. */
    public static View openMeTab() {
        // Public so tests elsewhere can reach the me tab the same way.
        return openMeTab(Robolectric.buildActivity(IndexActivity.class).setup().get());
    }

    private static View openMeTab(IndexActivity index) {
        // The tab is opened only once the stored is_show_shuake flag reads true; until it is
        // stored, the false default keeps the wait going.
        Await.until(() -> TbcSharedpreferences.get("is_show_shuake", false));
        index.findViewById(R.id.index_me_radio_btn).performClick();
        // Clearing here keeps intents queued while the index opened out of the tests' nextStarted
        // checks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The first MeMainFragment among the manager's fragments wins; if there is none, the test
        // fails with "no me tab".
        for (android.support.v4.app.Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeMainFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no me tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Polls rather than asserting once, since the label may still hold an older value while the
     * server's answer is on its way.
     */
    private static void showsText(View root, int id, String expected) {
        Await.until(() -> expected.equals(text(root, id)));
    }

    @Test
    public void profileShowsTheServersNameScoreLevelAndCoinsWhereTheFeatureIsOn() {
        login();
        // With the coin feature on, the coin line is shown; the test that turns it off expects
        // that line gone.
        MainApplication.setIsShowCurrent(true);
        View tab = openMeTab();
        showsText(tab, R.id.me_user_name_tv, "张三");
        showsText(tab, R.id.me_score_tv, "积分 120");
        showsText(tab, R.id.me_level_tv, "Lv.2");
        // Read at once, because the name, score and level have already arrived.
        assertEquals("魔币 30", text(tab, R.id.me_coin_tv));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.me_coin_tv).getVisibility());
    }

    @Test
    public void signInIsRecordedOnceADayAndTheSecondIsRefusedAsTheServerSays() {
        login();
        View tab = openMeTab();
        // Only the tab's own sign-in state answer writes the word again: tapping before it could be undone by it.
        ((TextView) tab.findViewById(R.id.me_sign_btn)).setText("");
        showsText(tab, R.id.me_sign_btn, "签到");
        showsText(tab, R.id.me_score_tv, "积分 120");

        // The first tap records the day: the label turns to the signed word and a success toast
        // appears.
        tab.findViewById(R.id.me_sign_btn).performClick();
        showsText(tab, R.id.me_sign_btn, "已签到");
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());

        // A second tap on the same day gets the server's refusal as a toast, and the label stays
        // as it was.
        tab.findViewById(R.id.me_sign_btn).performClick();
        Await.until(() -> "今天已经签过到了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已签到", text(tab, R.id.me_sign_btn));

        // The server kept it: a new visit of the tab shows the day signed and its points.
        View again = openMeTab();
        showsText(again, R.id.me_sign_btn, "已签到");
        showsText(again, R.id.me_score_tv, "积分 125");
    }

    @Test
    public void aSignInAnsweredAfterThePageIsClosedIsKeptByTheServerAndCrashesNothing() {
        login();
        // The controller is kept so the activity's lifecycle can be ended by hand after the tap.
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        View tab = openMeTab(index.get());
        ((TextView) tab.findViewById(R.id.me_sign_btn)).setText("");
        showsText(tab, R.id.me_sign_btn, "签到");
        tab.findViewById(R.id.me_sign_btn).performClick();
        // The screen is destroyed while the sign-in request may still be in flight, so its answer
        // arrives with no live view.
        index.pause().stop().destroy();

        // A failed callback on the main thread goes to its handler, as an app crash does.
        Thread main = Thread.currentThread();
        // The old handler is put back in the finally block, so later tests keep normal crash
        // handling.
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        // A one-element array lets the lambda record the exception, since a lambda cannot assign a
        // local.
        Throwable[] crash = new Throwable[1];
        main.setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            // Asking the service directly until it reports true shows the server kept the sign-in
            // even though the page was gone.
            MeService service = ServiceManager.getService(MeService.class);
            Await.until(() -> Boolean.TRUE.equals(Await.result(service.getSignInState()
                    .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError()))));
            // The sign-in's own answer reaches the main thread in the meantime.
            long end = System.currentTimeMillis() + 500;
            Await.until(() -> System.currentTimeMillis() > end);
        } finally {
            main.setUncaughtExceptionHandler(handler);
        }
        // Nothing reached the handler, so the late answer crashed nothing.
        assertNull(crash[0]);
    }

    @Test
    public void theBadgeIsTheSumOfTheCountsTheNoticeCenterShowsUnderTheirNames() {
        login();
        View tab = openMeTab();
        // 2 news + 1 exam + 3 offline + 4 instant messages.
        showsText(tab, R.id.me_notice_badge_tv, "10");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.me_notice_badge_tv).getVisibility());

        tab.findViewById(R.id.me_notice_layout).performClick();
        Intent intent = nextStarted();
        assertEquals(NoticeCenterActivity.class.getName(), intent.getComponent().getClassName());
        // Building the notice center from the started intent passes on whatever extras the tab
        // added.
        NoticeCenterActivity center = Robolectric.buildActivity(NoticeCenterActivity.class, intent).setup().get();
        View news = center.findViewById(R.id.nc_news_center_layout);
        Await.until(() -> news.getVisibility() == View.VISIBLE
                && news.findViewById(R.id.nc_item_badge_tv).getVisibility() == View.VISIBLE);
        assertEquals("资讯中心", text(news, R.id.nc_item_name_tv));
        assertEquals("2", text(news, R.id.nc_item_badge_tv));
        // Read without waiting, since the news row's badge is already shown.
        assertEquals("1", text(center.findViewById(R.id.nc_ems_layout), R.id.nc_item_badge_tv));
        View oem = center.findViewById(R.id.nc_oem_layout);
        Await.until(() -> "3".equals(text(oem, R.id.nc_item_badge_tv)));
        assertEquals("线下培训", text(oem, R.id.nc_item_name_tv));
        // A 0 count hides the badge; the instant messages' 4 make up the me tab's sum.
        View qsm = center.findViewById(R.id.nc_qsm_layout);
        assertEquals("调查问卷", text(qsm, R.id.nc_item_name_tv));
        // A hidden badge is how the center shows a zero count.
        assertEquals(View.GONE, qsm.findViewById(R.id.nc_item_badge_tv).getVisibility());
        View eim = center.findViewById(R.id.nc_eim_layout);
        Await.until(() -> "4".equals(text(eim, R.id.nc_item_badge_tv)));
        assertEquals("消息管理", text(eim, R.id.nc_item_name_tv));
        assertEquals(View.VISIBLE, eim.getVisibility());
    }

    @Test
    public void withoutUnreadNoticesTheBadgeStaysHidden() {
        // Logs in as a second user, whose profile differs and who has no unread notices.
        Await.result(SessionUtil.baseLogin("zdp", "lisi", "Secret22", ""));
        MainApplication.setIsShowCurrent(false);
        View tab = openMeTab();
        showsText(tab, R.id.me_user_name_tv, "李四");
        showsText(tab, R.id.me_level_tv, "Lv.4");
        assertEquals(View.GONE, tab.findViewById(R.id.me_notice_badge_tv).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.me_coin_tv).getVisibility());
    }

    @Test
    public void addressAndCoinRulesOpenTheirPagesInTheUsersSession() {
        login();
        View tab = openMeTab();
        // The session cookie pair is expected inside every web page URL opened from the tab.
        String session = "eln_session_id=" + MainApplication.getSessionId();

        tab.findViewById(R.id.me_address_layout).performClick();
        Intent address = nextStarted();
        MeAddressActivity addressPage = Robolectric.buildActivity(MeAddressActivity.class, address).setup().get();
        String url = shadowOf((X5WebView) addressPage.findViewById(R.id.address_tbc_webview)).getLastLoadedUrl();
        // The URL doubles as the failure message, so a mismatch shows what was actually loaded.
        assertTrue(url, url.startsWith("http://" + server.host() + "/imall/html/user/mobile/cardAddress.do?") && url.contains(session));
        // The title sits in the window's decor view, so it is looked up there rather than under
        // the web view.
        assertEquals("收货地址", text(addressPage.getWindow().getDecorView(), R.id.webview_title));

        tab.findViewById(R.id.me_coin_rule_layout).performClick();
        Intent rule = nextStarted();
        MeCoinRuleActivity rulePage = Robolectric.buildActivity(MeCoinRuleActivity.class, rule).setup().get();
        url = shadowOf((X5WebView) rulePage.findViewById(R.id.me_coin_detail_webView)).getLastLoadedUrl();
        assertTrue(url, url.contains(session) && url.contains("corpCode=zdp"));

        tab.findViewById(R.id.me_my_task_layout).performClick();
        assertEquals(MeMyTaskActivity.class.getName(), nextStartedClass());
        tab.findViewById(R.id.me_detail_info_layout).performClick();
        // The detail page receives the user's name under this extra key.
        assertEquals("张三", nextStarted().getStringExtra("姓名"));
        tab.findViewById(R.id.me_language_layout).performClick();
        assertEquals(MeChangeLanguageActivity.class.getName(), nextStartedClass());
    }
}
