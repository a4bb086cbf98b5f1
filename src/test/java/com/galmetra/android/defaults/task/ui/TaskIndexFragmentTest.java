/*
 * Tests the task tab of the index screen: each section's rows and headlines, the all-done and
 * empty views, and where rows and "more" links open. openTaskTab builds the index screen, waits
 * for a saved flag, switches to the task tab and returns the fragment's view. allLoaded then polls
 * until every section in SECTIONS and the headline section have rows. Which sections show depends
 * on the saved module list in MobileAppUtil, which two tests replace before opening the tab.
 */
package com.galmetra.android.defaults.task.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.map.ui.MapStageDetailActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.model.LoginModel;
import com.galmetra.android.defaults.uc.presenter.LoginPresenter;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskIndexFragmentTest extends StubBackend {

    /**
     * The five item sections, each shown only when the user has its module; the headline section
     * is checked separately.
     */
    private static final int[] SECTIONS = {R.id.task_survey_layout, R.id.task_oem_layout, R.id.task_map_layout,
            R.id.task_course_layout, R.id.task_exam_layout};

    /** Opens the index screen and goes to its task tab. */
    private static View openTaskTab() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The tab is opened only once the is_show_shuake flag is saved as true.
        Await.until(() -> TbcSharedpreferences.get("is_show_shuake", false));
        index.findViewById(R.id.index_task_radio_btn).performClick();
        // Clears the intents started so far, so nextStarted later returns only those fired by taps
        // on the tab.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The tab's fragment is found by type among the fragments the screen's manager holds.
        for (android.support.v4.app.Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaskIndexFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no task tab");
    }

    private static ViewGroup rows(View tab, int section) {
        // Each section keeps its rows in a nested task_section_list.
        return (ViewGroup) tab.findViewById(section).findViewById(R.id.task_section_list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The task tab's courses, "name rate" each, once they show. */
    public static List<String> courses() {
        // Public and static, so it can be called from outside this class. It opens a new index
        // screen on each call.
        View tab = openTaskTab();
        ViewGroup rows = rows(tab, R.id.task_course_layout);
        Await.until(() -> rows.getChildCount() > 0);
        List<String> courses = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each entry is the row's name and description joined by one space.
            courses.add(text(rows.getChildAt(i), R.id.task_item_name_tv) + " " + text(rows.getChildAt(i), R.id.task_item_desc_tv));
        }
        return courses;
    }

    private static void allLoaded(View tab) {
        Await.until(() -> {
            for (int section : SECTIONS) {
                if (rows(tab, section).getChildCount() == 0) {
                    return false;
                }
            }
            // The headline section must have rows too.
            return rows(tab, R.id.task_headline_layout).getChildCount() > 0;
        });
    }

    @Test
    public void eachKindShowsTheUsersItemsUnderItsModuleAndTheHeadlinesUnderThem() {
        login();
        View tab = openTaskTab();
        allLoaded(tab);
        assertEquals("问卷调查", text(tab.findViewById(R.id.task_survey_layout), R.id.task_section_title_tv));
        assertEquals(2, rows(tab, R.id.task_survey_layout).getChildCount());
        assertEquals("新员工满意度调查", text(rows(tab, R.id.task_survey_layout).getChildAt(0), R.id.task_item_name_tv));
        // A map row shows its completion rate, and a course row shows the share already studied.
        assertEquals("完成度 33%", text(rows(tab, R.id.task_map_layout).getChildAt(0), R.id.task_item_desc_tv));
        assertEquals("已学习 50%", text(rows(tab, R.id.task_course_layout).getChildAt(0), R.id.task_item_desc_tv));
        // The newest headline first; some tasks are open, so neither the empty nor the all-done view.
        assertEquals("新版学习地图上线", text(rows(tab, R.id.task_headline_layout).getChildAt(0), R.id.task_item_name_tv));
        assertEquals(View.GONE, tab.findViewById(R.id.task_all_completed_tv).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.task_empty_tv).getVisibility());

        // A map opens its current stage; a course its detail; an exam its page; "more" the module.
        rows(tab, R.id.task_map_layout).getChildAt(0).performClick();
        Intent map = nextStarted();
        assertEquals(MapStageDetailActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("m1", map.getStringExtra("projectId"));
        assertEquals("m1s2", map.getStringExtra("stageId"));
        rows(tab, R.id.task_course_layout).getChildAt(0).performClick();
        assertEquals("c103", nextStarted().getStringExtra("courseId"));
        rows(tab, R.id.task_exam_layout).getChildAt(0).performClick();
        Intent exam = nextStarted();
        assertEquals(AppWebViewActivity.class.getName(), exam.getComponent().getClassName());
        assertTrue(exam.getStringExtra("url"), exam.getStringExtra("url").contains("/ems_my_exam/mobile/detail.do?id=e1"));
        tab.findViewById(R.id.task_oem_layout).findViewById(R.id.task_section_more_tv).performClick();
        // The more link of the task_oem_layout section opens that module's index page.
        assertTrue(nextStarted().getStringExtra("url").contains("/oem/mobile/index.do"));
    }

    @Test
    public void whenEveryShownKindIsDoneTheAllDoneViewShows() {
        // Logs in as a second user directly, then clears the saved modules and loads the app list
        // again. It waits until the exam module is back, so the exam section shows for this user.
        Await.result(SessionUtil.baseLogin("zdp", "lisi", "Secret22", ""));
        MobileAppUtil.saveMaterialInfo(null);
        new LoginModel(new LoginPresenter(null)).getMobileAppList();
        Await.until(() -> MobileAppUtil.appIsExistByAppCode("ems_my_exam"));
        View tab = openTaskTab();
        allLoaded(tab);
        Await.until(() -> tab.findViewById(R.id.task_all_completed_tv).getVisibility() == View.VISIBLE);
        assertEquals("完成度 100%", text(rows(tab, R.id.task_map_layout).getChildAt(0), R.id.task_item_desc_tv));
        assertEquals(View.GONE, tab.findViewById(R.id.task_empty_tv).getVisibility());
    }

    @Test
    public void kindsWhoseModuleTheUserLacksStayHiddenAndWithNoneTheEmptyViewShows() {
        login();
        // An empty module list means the user lacks every module. All five sections hide, while
        // the headlines still show alongside the empty view.
        MobileAppUtil.saveMaterialInfo(new ArrayList<MobileApp>());
        View tab = openTaskTab();
        Await.until(() -> tab.findViewById(R.id.task_empty_tv).getVisibility() == View.VISIBLE
                && tab.findViewById(R.id.task_headline_layout).getVisibility() == View.VISIBLE);
        for (int section : SECTIONS) {
            assertEquals(View.GONE, tab.findViewById(section).getVisibility());
        }
        assertEquals(View.GONE, tab.findViewById(R.id.task_all_completed_tv).getVisibility());
    }
}
