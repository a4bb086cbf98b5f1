/*
 * Checks the study tab of the index screen against the server StubBackend provides. It covers
 * which sections show and what they list for the user's apps, how a failing call is reported, the
 * looping banner board with its click event, and where each banner type leads. openStudyTab saves
 * the user's apps and a cloud setting with micro listening on before the index is built, and rows
 * waits for a section to appear and lists its text rows. tapBanner hosts one DisBannerBarFragment
 * on its own, so type routing can be tested without the board.
 */
package com.galmetra.android.defaults.res.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.stub.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResIndexFragmentTest extends StubBackend {

    /** Logs in with only the given apps, opens the main screen and its study tab. */
    private ResIndexFragment openStudyTab(String... appCodes) {
        login();
        List<MobileApp> apps = new ArrayList<>();
        for (String appCode : appCodes) {
            MobileApp app = new MobileApp();
            app.setAppCode(appCode);
            apps.add(app);
        }
        MobileAppUtil.saveMaterialInfo(apps);
        // Gson accepts the unquoted key, giving a CloudSetting with enableMicroListen set to true.
        WelcomeLocalDataSource.saveCloudSetting(new Gson().fromJson("{enableMicroListen:true}", CloudSetting.class));
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.index_study_radio_btn).performClick();
        // The first ResIndexFragment found is returned; if there is none, the test fails with "no
        // study tab".
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ResIndexFragment) {
                return (ResIndexFragment) fragment;
            }
        }
        throw new AssertionError("no study tab");
    }

    /** The rows of a section once it is shown. */
    private static List<String> rows(View tab, int sectionId) {
        LinearLayout section = (LinearLayout) tab.findViewById(sectionId);
        Await.until(() -> section.getVisibility() == View.VISIBLE);
        List<String> rows = new ArrayList<>();
        // Starts at child 1, leaving child 0 out, and casts every later child to TextView.
        for (int i = 1; i < section.getChildCount(); i++) {
            rows.add(((TextView) section.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void sectionsShowTheNewestItemsOfTheUsersAppsAndHideTheOthers() {
        // Only the course and knowledge apps are given, so sections for other apps stay hidden.
        View tab = openStudyTab("up_my_course", "km_user").getView();
        assertEquals(Arrays.asList("管理者财务课", "沟通的艺术", "项目管理基础", "商务写作"), rows(tab, R.id.res_index_latest_course_layout));
        assertEquals(Arrays.asList("项目管理基础", "新员工入职必修"), rows(tab, R.id.res_index_recommend_course_layout));
        assertEquals(Arrays.asList("产品手册 2024", "报销制度说明"), rows(tab, R.id.res_index_km_layout));
        // Micro listening is on, which adds its app after the server's.
        assertEquals(Arrays.asList("学习地图", "问答", "时光轻听"), rows(tab, R.id.res_index_open_apps_layout));
        // Subjects and live sessions exist, but the user has neither app.
        assertEquals(View.GONE, tab.findViewById(R.id.res_index_subject_layout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.res_index_live_layout).getVisibility());
    }

    @Test
    public void aFailingCallShowsItsErrorAndHidesItsSection() {
        // The subject list call is made to fail with code 2000 and a message, which the tab must
        // show as its toast.
        server.route("els/listLatestSubject.do", call -> {
            throw new StubServer.ApiError(2000, "专题服务维护中");
        });
        View tab = openStudyTab("up_my_course", "els_subject_manage").getView();
        // Used only as a wait: the latest-course section appearing shows the tab has loaded.
        rows(tab, R.id.res_index_latest_course_layout);
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("专题服务维护中", ShadowToast.getTextOfLatestToast());
        // The user has the subject app, yet its section stays hidden because its call failed.
        assertEquals(View.GONE, tab.findViewById(R.id.res_index_subject_layout).getVisibility());
    }

    @Test
    public void theBannerBoardLoopsTheServersBannersAndATapRecordsTheClickAndOpensTheLink() {
        // With no app codes the saved app list is empty, yet the banners still load.
        ResIndexFragment tab = openStudyTab();
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.res_index_banner_pager);
        Await.until(() -> pager.getAdapter() != null);
        // pz3, pz1, pz2, pz3, pz1: the board starts on the first banner.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        DisBannerBarFragment first = null;
        // Scans the child fragments for a page whose argument is pz1. With no break the last match
        // is kept, and if no pz1 page is in the manager, first stays null.
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if ("pz1".equals(page.getArguments().getString(DisBannerBarFragment.POPULARIZEID))) {
                first = (DisBannerBarFragment) page;
            }
        }

        // A tap both opens the banner's link, carrying the popularize id, and records an
        // entrance_banner event with pz1 as param1; that event reaches the server later, hence the
        // polling below.
        first.getView().performClick();
        Intent link = nextStarted();
        assertEquals(AppWebViewActivity.class.getName(), link.getComponent().getClassName());
        assertTrue(link.getStringExtra("url").contains("/tam/mobile/studyMonth.do"));
        assertEquals("pz1", link.getStringExtra("popularizeId"));
        Await.until(() -> {
            for (JsonObject event : server.events()) {
                if (event.get("eventId").getAsString().equals("entrance_banner") && event.get("param1").getAsString().equals("pz1")) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * commitNow attaches the fragment at once, so its view exists to be clicked. The fragment gets
     * the type, a title, an empty value, "r1" as the target's id, the link and "pz9", and the
     * intent it starts is returned.
     */
    private static Intent tapBanner(String type, String link) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DisBannerBarFragment banner = DisBannerBarFragment.newInstance(type, "标题", "", "r1", link, "pz9");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, banner).commitNow();
        banner.getView().performClick();
        return nextStarted();
    }

    @Test
    public void eachBannerTypeOpensItsTarget() {
        login();
        // A LINK banner pointing into the mall opens the mall web page screen.
        Intent mall = tapBanner("LINK", "/imall/html/user/mobile/goodsDetail.do?id=7");
        assertEquals(MeFunctionWebViewActivity.class.getName(), mall.getComponent().getClassName());
        // The static flag is set only for the course tap and cleared right after, so later taps
        // and other tests see it false.
        HomeFragment.checkIsZoDZCorp = true;
        Intent course = tapBanner("COURSE", null);
        HomeFragment.checkIsZoDZCorp = false;
        assertEquals(ElsMainActivity.class.getName(), course.getComponent().getClassName());
        // The course banner passes a course info with id r1 and marks the source as the home
        // banner.
        assertEquals("r1", ((ElsCourseInfo) course.getSerializableExtra("ELS")).getId());
        assertEquals("HomeBanner", course.getStringExtra(ElsMainActivity.FROM));
        Intent activity = tapBanner("ACTIVITY", null);
        assertEquals(TamActivityDetailActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("r1", activity.getStringExtra("activityId"));
        // The web-based types build their URLs from the banner type and the id r1.
        assertTrue(tapBanner("MICRO_WEBSITE", null).getStringExtra("url").contains("microActivity.do?type=MICRO_WEBSITE&activityId=r1"));
        assertTrue(tapBanner("SUBJECT", null).getStringExtra("url").contains("/els_subject_manage/mobile/detail.do?id=r1"));
        assertTrue(tapBanner("SURVEY", null).getStringExtra("url").contains("/qsm_user/mobile/detail.do?id=r1"));
        assertTrue(tapBanner("EXAM", null).getStringExtra("url").contains("/ems_my_exam/mobile/detail.do?id=r1"));
        Intent race = tapBanner("RACE", null);
        assertEquals(RaceWebViewActivity.class.getName(), race.getComponent().getClassName());
        // The race URL carries the race id and a languageCookie parameter.
        assertTrue(race.getStringExtra("url").contains("&raceId=r1&languageCookie="));
    }
}
