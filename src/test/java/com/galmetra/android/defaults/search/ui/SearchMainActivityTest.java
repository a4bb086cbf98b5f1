/*
 * Tests the search screen against the stub backend. It covers which result tabs each keyword
 * brings, paging of the course tab, where each result opens, blank and failed searches, and the
 * keyword history kept in shared preferences. The helpers are used in a fixed order: search
 * submits from the keyboard and waits for the progress dialog to close, tabs reads the tab names
 * from mTabsListView, and shownList takes the page the ViewPager shows and waits until its list
 * leaves LOADING. Tests read the screen's fields mTabsListView, mViewPager, mResultLayout and
 * mEmptyView directly.
 */
package com.galmetra.android.defaults.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.search.domain.TabInfo;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchMainActivityTest extends StubBackend {

    /**
     * setup runs create, start and resume, so the screen is ready for input.
     */
    private static SearchMainActivity open() {
        return Robolectric.buildActivity(SearchMainActivity.class).setup().get();
    }

    /** Types the keyword and sends it from the keyboard, then waits for the screen to show the answer. */
    private static void search(SearchMainActivity activity, String keyword) {
        EditText editText = (EditText) activity.findViewById(R.id.search_main_keyword_edittext);
        editText.setText(keyword);
        // The user is in the field (the screen hides the keyboard from the focused view).
        shadowOf(activity).setCurrentFocus(editText);
        // IME_ACTION_SEARCH is the keyboard's search key. The wait below also passes at once when
        // no progress dialog ever showed, as for a blank keyword that only toasts.
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The progress shows while the search runs.
        Await.until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static List<String> tabs(SearchMainActivity activity) {
        List<String> names = new ArrayList<>();
        // Collects the tab names in the adapter's order.
        for (int i = 0; i < activity.mTabsListView.getAdapter().getCount(); i++) {
            names.add(((TabInfo) activity.mTabsListView.getAdapter().getItem(i)).getTabName());
        }
        return names;
    }

    /** The list of the results tab shown now, once its first page is in. */
    private static TbcListView shownList(SearchMainActivity activity) {
        // Asks the pager's adapter for the fragment at the current position; as the casts assume,
        // its root view is the result list itself.
        Fragment page = (Fragment) activity.mViewPager.getAdapter().instantiateItem(activity.mViewPager, activity.mViewPager.getCurrentItem());
        Await.until(() -> page.getView() != null && ((TbcListView) page.getView()).getState() != TbcListView.State.LOADING);
        return (TbcListView) page.getView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchShowsOneTabForEachKindFoundOrTheEmptyView() {
        login();
        // The way in: the search entry on the study tab.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.index_study_radio_btn).performClick();
        // Clears earlier started intents so that nextStarted returns the one fired by the search
        // button.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        index.findViewById(R.id.res_index_search_btn).performClick();
        Intent opened = nextStarted();
        assertEquals(SearchMainActivity.class.getName(), opened.getComponent().getClassName());
        // The search screen is built from the very intent the index screen fired.
        SearchMainActivity activity = Robolectric.buildActivity(SearchMainActivity.class, opened).setup().get();
        search(activity, "管理");
        assertEquals(View.GONE, activity.findViewById(R.id.search_main_history_tag_ll).getVisibility());
        assertEquals(View.VISIBLE, activity.mResultLayout.getVisibility());
        assertEquals(Arrays.asList("课程", "知识", "问答", "专题"), tabs(activity));
        // getView with no parent inflates the first row directly, without laying out the list.
        assertEquals("项目管理基础", text(shownList(activity).getAdapter().getView(0, null, null), R.id.native_course_name));

        // A second keyword on the same screen: each tab lists that keyword's items, and a tap opens its own.
        search(activity, "报销");
        // The tabs are rebuilt for the new keyword, so only the kinds with hits for it remain.
        assertEquals(Arrays.asList("知识", "问答"), tabs(activity));
        assertEquals("报销制度说明", text(shownList(activity).getAdapter().getView(0, null, null), R.id.search_km_list_item_title));
        // Child 1 is the second tab, the question list, matching the tab order checked above.
        activity.mTabsListView.getChildAt(1).performClick();
        TbcListView questions = shownList(activity);
        // The adapter count includes the list's footer row, hence the minus one: a single
        // question.
        assertEquals(1, questions.getAdapter().getCount() - 1);
        questions.getAdapter().getView(0, null, questions).performClick();
        assertTrue(nextStarted().getStringExtra("url").contains("/qa_wenda/mobile/detail.do?id=q502"));

        search(activity, "no such thing");
        assertEquals(View.VISIBLE, activity.mEmptyView.getVisibility());
        assertEquals(View.GONE, activity.mResultLayout.getVisibility());
    }

    @Test
    public void blankKeywordOnlyToastsAndAFailedSearchSaysSo() {
        SearchMainActivity activity = open();
        // A keyword of spaces only counts as blank: the search only toasts, nothing is saved to
        // history, and the history stays visible.
        search(activity, "   ");
        assertEquals("关键词不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", TbcSharedpreferences.get("search_main_history", ""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_main_history_tag_ll).getVisibility());

        // The server can't be reached: the screen says so.
        login();
        // With the session in place, stopping the stub server makes the search request fail.
        server.stop();
        search(activity, "管理");
        assertEquals(activity.getString(R.string.request_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.mResultLayout.getVisibility());
    }

    @Test
    public void historyKeepsTheTenNewestWithoutDuplicatesAndATagSearchesAgain() {
        login();
        SearchMainActivity activity = open();
        // Trace of the history, newest first. Ten searches give kw10 down to kw1. Searching kw3
        // again leaves it in its old place and adds no copy. Then 报销 pushes out kw1 and 管理 pushes
        // out kw2, so ten remain, from 管理 to kw3.
        for (int i = 1; i <= 10; i++) {
            search(activity, "kw" + i);
        }
        search(activity, "kw3");
        search(activity, "报销");
        search(activity, "管理");

        // A new screen shows the history saved by the first.
        SearchMainActivity again = open();
        ViewGroup tags = (ViewGroup) again.findViewById(R.id.search_main_history_tag);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            shown.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("管理", "报销", "kw10", "kw9", "kw8", "kw7", "kw6", "kw5", "kw4", "kw3"), shown);

        // Tapping a tag searches again but must leave the saved history unchanged, as checked at
        // the end.
        String saved = TbcSharedpreferences.get("search_main_history", "");
        // Tag 1 is 报销 and tag 0 is 管理, following the order asserted above.
        tags.getChildAt(1).performClick();
        Await.until(() -> again.mResultLayout.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("知识", "问答"), tabs(again));
        tags.getChildAt(0).performClick();
        // Four tabs mark the 管理 results, which replace the two tabs of 报销.
        Await.until(() -> tabs(again).size() == 4);
        assertEquals("管理", ((EditText) again.findViewById(R.id.search_main_keyword_edittext)).getText().toString());
        assertEquals("项目管理基础", text(shownList(again).getAdapter().getView(0, null, null), R.id.native_course_name));
        assertEquals(saved, TbcSharedpreferences.get("search_main_history", ""));
    }

    @Test
    public void courseTabPagesOnScrollingAndOpensACourse() {
        login();
        SearchMainActivity activity = open();
        search(activity, "管理");
        TbcListView list = shownList(activity);
        // The first page holds 10 courses plus the footer, and the MORE state says another page
        // may follow.
        assertEquals(10, list.getAdapter().getCount() - 1);
        assertEquals(TbcListView.State.MORE, list.getState());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("项目管理基础", text(first, R.id.native_course_name));
        assertEquals("学分：3.0", text(first, R.id.native_course_item_credit));
        // Only the first course shows the selected mark.
        assertEquals(View.VISIBLE, first.findViewById(R.id.els_have_select_text).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.els_have_select_text).getVisibility());

        // Scrolling to the last loaded row asks for the next page. Its 2 courses make 12 in all,
        // and the state turns to END.
        list.setSelection(9);
        Await.until(() -> list.getState() == TbcListView.State.END);
        assertEquals(12, list.getAdapter().getCount() - 1);
        assertEquals("没有更多了", ((TextView) list.footerView).getText().toString());

        // The first row was inflated before paging and still opens its own course.
        first.performClick();
        Intent course = nextStarted();
        assertEquals(ElsDetailNewActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c103", course.getStringExtra("courseId"));
    }

    @Test
    public void tabsSwitchPagesAndResultsOpenInTheBrowser() {
        login();
        SearchMainActivity activity = open();
        search(activity, "管理");
        // Expected link parts for tabs 1 to 3, read as links[tab - 1]; tab 0 is the course tab,
        // covered by the paging test.
        String[] links = {"/km_user/mobile/detail.do?id=k303&type=xlsx", "/qa_wenda/mobile/detail.do?id=q501",
                "/els_subject_manage/mobile/detail.do?id=s203"};
        for (int tab = 1; tab <= 3; tab++) {
            activity.mTabsListView.getChildAt(tab).performClick();
            assertEquals(tab, activity.mViewPager.getCurrentItem());
            assertTrue(((TabInfo) activity.mTabsListView.getAdapter().getItem(tab)).isSelected());
            TbcListView list = shownList(activity);
            View row = list.getAdapter().getView(0, null, list);
            if (tab == 1) {
                // A count the server leaves out shows as none.
                assertEquals("暂无", text(row, R.id.search_km_list_item_download_count));
            }
            row.performClick();
            Intent intent = nextStarted();
            assertEquals(AppWebViewActivity.class.getName(), intent.getComponent().getClassName());
            // The URL is passed as the failure message, so a mismatch shows what was actually
            // opened.
            assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").contains(links[tab - 1]));
        }
    }
}
