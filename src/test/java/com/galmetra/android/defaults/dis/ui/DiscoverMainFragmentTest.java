/*
 * Checks the discover tab. It covers which entries the tab shows from the saved cloud setting, the
 * MainApplication flags, the saved mobile apps and the user's corp. It also covers which screen
 * each entry starts, which events reach the stub, how the badge and face read a WorkmateCircle,
 * and how the mall page treats URLs. flags writes the state the fragment reads, so each test sets
 * it before building the tab. openDiscoverTab reaches the tab through the index screen after a
 * login, while the last test hosts the fragment directly with no session.
 */
package com.galmetra.android.defaults.dis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.link.ui.LinkMainActivity;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.android.defaults.res.ui.ShuKeActivity;
import com.galmetra.android.defaults.see.ui.SeeMainActivity;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.ui.AppSquareActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscoverMainFragmentTest extends StubBackend {

    /**
     * One switch turns the three cloud settings and the link and welfare flags on or off together.
     * Each code becomes a mobile app with that code as its name, saved both as the app list and as
     * material info.
     */
    private void flags(boolean on, String... appCodes) {
        WelcomeLocalDataSource.saveCloudSetting(new Gson().fromJson(
                "{enableAR:" + on + ",enableColleague:" + on + ",enableMicroListen:" + on + "}", CloudSetting.class));
        MainApplication.setIsShowLink(on);
        MainApplication.setIsshowFuLiShe(on);
        List<MobileApp> apps = new ArrayList<>();
        for (String appCode : appCodes) {
            MobileApp app = new MobileApp();
            app.setAppCode(appCode);
            app.setAppName(appCode);
            apps.add(app);
        }
        MobileAppLocalDataSource.saveMobileAppList(apps);
        MobileAppUtil.saveMaterialInfo(apps);
    }

    /** Opens the index screen, as after a login, and goes to its discover tab. */
    private View openDiscoverTab() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The index screen asks the server whether the corp shows the short-video entry.
        Await.until(() -> TbcSharedpreferences.get("is_show_shuake", false));
        index.findViewById(R.id.index_coop_radio_btn).performClick();
        // Drops what the index screen started while it opened, so a later tap's nextStarted is not
        // handed an intent from before it.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The discover tab is found among the index screen's fragments by its type. Its view is
        // returned, or the test fails.
        for (android.support.v4.app.Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DiscoverMainFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no discover tab");
    }

    private Intent tap(View tab, int id) {
        tab.findViewById(id).performClick();
        return nextStarted();
    }

    @Test
    public void entriesFollowTheirFlagsLogTheirEventAndOpenTheirScreens() {
        login();
        flags(true, "live_user", "km_user");
        // Saved as false first, so the wait in openDiscoverTab only ends once the server's answer
        // has set it.
        TbcSharedpreferences.save("is_show_shuake", false);
        // With the camera granted, the AR entry opens its screen instead of asking for the
        // permission, as the last test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View tab = openDiscoverTab();

        for (int id : new int[]{R.id.discover_shuake_activity_layout, R.id.discover_work_of_workmate_layout,
                R.id.discover_offline_activity_layout, R.id.discover_see_layout, R.id.discover_guanghuafuli_layout,
                R.id.discover_live_layout, R.id.link_discover, R.id.discover_time_light_layout}) {
            assertEquals(View.VISIBLE, tab.findViewById(id).getVisibility());
        }
        // The last test shows this entry, with the same flags on, for a different corp code.
        assertEquals(View.GONE, tab.findViewById(R.id.discover_mrtj_layout).getVisibility());

        // u1001 has two unread posts of lisi, who has no face.
        TextView badge = (TextView) tab.findViewById(R.id.dis_news_badge_tv);
        Await.until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        // The face image shows even though the poster has no face. The last test shows that only
        // an empty face value hides it.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.dis_new_republic_face_img).getVisibility());

        Class<?>[] screens = {AppSquareActivity.class, ShuKeActivity.class, DisWorkCircleActivity.class,
                DisOfflineActivity.class, LiveMainActivity.class, LinkMainActivity.class};
        int[] entries = {R.id.dis_index_mobile_apps, R.id.discover_shuake_activity_layout, R.id.discover_work_of_workmate_layout,
                R.id.discover_offline_activity_layout, R.id.discover_live_layout, R.id.link_discover};
        // screens and entries are paired by index, six taps in all, and each tap must start
        // exactly its activity.
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i].getName(), tap(tab, entries[i]).getComponent().getClassName());
        }
        // The AR entry also records where the screen was entered from.
        Intent see = tap(tab, R.id.discover_see_layout);
        assertEquals(SeeMainActivity.class.getName(), see.getComponent().getClassName());
        assertEquals("FIND", see.getStringExtra("enter_from"));
        assertTrue(tap(tab, R.id.discover_time_light_layout).getStringExtra("url").contains("/qtk/"));

        // These are the param1 values the eight taps log. Events without param1 count as an empty
        // string, and the wait ends once all eight are among the stub's events, in any order.
        List<String> logged = Arrays.asList("ALL_APPLICATION", "svm_user", "collegue", "tam_activity_manage", "AR",
                "live_user", "link_link", "time_light_listen");
        Await.until(() -> {
            List<String> params = new ArrayList<>();
            for (JsonObject event : server.events()) {
                params.add(event.has("param1") ? event.get("param1").getAsString() : "");
            }
            return params.containsAll(logged);
        });
    }

    @Test
    public void theMallEntryShowsTheMallForChannelFindAndSharesOnlyGoodsDetails() {
        login();
        flags(true);
        View tab = openDiscoverTab();
        // tap returns the intent without running the activity, so the test builds the activity
        // from that intent below.
        Intent mall = tap(tab, R.id.discover_guanghuafuli_layout);
        assertEquals(GuanghuafuliActivity.class.getName(), mall.getComponent().getClassName());

        GuanghuafuliActivity page = Robolectric.buildActivity(GuanghuafuliActivity.class, mall).setup().get();
        // The web view is not looked up by id but found by walking the window's view tree.
        X5WebView web = findWebView(page.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        assertTrue(url, url.contains("/imall/html/user/mobile/mobileIndex.do?") && url.contains("channel=FIND"));
        // The mall URL carries this login's session id and the corp code.
        assertTrue(url.contains("eln_session_id=" + MainApplication.getSessionId()) && url.contains("corp_code=zdp"));
        View share = page.findViewById(R.id.right_btn);

        // The shadow web view only records URLs, so onPageFinished is called by hand. On the mall
        // index, the share button stays hidden.
        shadow.getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, share.getVisibility());
        // The page reads the web view's originalUrl. Once it is set to 商品详情 through the shadow's
        // field, the next onPageFinished shows the share button and uses that text as the title.
        ReflectionHelpers.setField(shadow, "originalUrl", "商品详情");
        shadow.getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals("商品详情", ((TextView) page.findViewById(R.id.webview_title)).getText().toString());
        share.performClick();
        // Sharing runs the page's own share function through a javascript: URL.
        assertEquals("javascript:IMALL_GOODS.share()", shadow.getLastLoadedUrl());

        // The mall URL is left to the web view. A URL on another host is intercepted and started
        // as an activity whose data is that URL.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, url));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/a.html"));
        assertEquals("https://elsewhere.example/a.html", shadowOf(page).getNextStartedActivity().getDataString());
    }

    /**
     * A depth-first search through the view tree that returns the first X5WebView it meets, or
     * null if there is none.
     */
    private X5WebView findWebView(View view) {
        if (view instanceof X5WebView) {
            return (X5WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                X5WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void entriesHideByFlagsAndCorpAndTheBadgeCapsAt99() {
        // The user is set directly, with no login, so this tab has no session. A corp code is set
        // because the entries also depend on it.
        UserInfo user = new Gson().fromJson("{userId:'u9',corpCode:'fotonglobal'}", UserInfo.class);
        MainApplication.setUserInfo(user);
        flags(false);
        TbcSharedpreferences.save("is_show_shuake", false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoverMainFragment fragment = DiscoverMainFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View tab = fragment.getView();
        for (int id : new int[]{R.id.discover_shuake_activity_layout, R.id.discover_work_of_workmate_layout,
                R.id.discover_offline_activity_layout, R.id.discover_see_layout, R.id.discover_guanghuafuli_layout,
                R.id.discover_live_layout, R.id.link_discover, R.id.discover_time_light_layout, R.id.discover_mrtj_layout}) {
            // With every flag off and no apps saved, all nine entries are hidden.
            assertEquals(View.GONE, tab.findViewById(id).getVisibility());
        }

        // Without the camera permission the AR entry asks for it and opens nothing.
        flags(true);
        MainApplication.setUserInfo(new Gson().fromJson("{userId:'u9',corpCode:'galmetra.com'}", UserInfo.class));
        DiscoverMainFragment other = DiscoverMainFragment.newInstance();
        // A new fragment instance, so the entries are chosen again from the new flags and the new
        // corp code.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, other).commitNow();
        tab = other.getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.discover_mrtj_layout).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.discover_offline_activity_layout).getVisibility());
        tab.findViewById(R.id.discover_see_layout).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        // The tab's requests, sent with no session, may restart the app from its launcher first.
        Intent started = shadowOf(host).getNextStartedActivity();
        while (Intent.ACTION_MAIN.equals(started.getAction())) {
            started = shadowOf(host).getNextStartedActivity();
        }
        // Once the launcher restarts are skipped, the permission request is the next thing
        // started, so the AR screen itself was not opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());

        TextView badge = (TextView) tab.findViewById(R.id.dis_news_badge_tv);
        View face = tab.findViewById(R.id.dis_new_republic_face_img);
        // A count above 99 shows as 99+, 99 shows as is, and 0 hides the badge. The face is hidden
        // only for an empty face string, and NO_FACE_URL still shows it.
        other.showWorkmateCircle(circle("150", "http://faces/1.png"));
        assertEquals("99+", badge.getText().toString());
        assertEquals(View.VISIBLE, face.getVisibility());
        other.showWorkmateCircle(circle("99", ""));
        assertEquals("99", badge.getText().toString());
        assertEquals(View.GONE, face.getVisibility());
        other.showWorkmateCircle(circle("0", "NO_FACE_URL"));
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(View.VISIBLE, face.getVisibility());
    }

    private WorkmateCircle circle(String count, String face) {
        // Both values go into the JSON between single quotes unescaped, so neither may contain a
        // single quote, and the count is passed as a string.
        return new Gson().fromJson("{count:'" + count + "',face:'" + face + "'}", WorkmateCircle.class);
    }
}
