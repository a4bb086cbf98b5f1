/*
 * Shows the task tab as five sections, one per kind of task, plus a headline section, all filled
 * through the TaskIndexView callbacks that TaskIndexPresenter makes. Each time the tab becomes
 * visible, loadData clears the completion record and starts all six requests. The presenter then
 * shows or hides each section, records whether each shown kind is done, and asks the fragment to
 * choose between the empty view and the all-done view. The kind constants index three parallel
 * arrays, so their order must match across all of them.
 */
package com.galmetra.android.defaults.task.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.map.ui.MapStageDetailActivity;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.task.presenter.TaskIndexPresenter;
import com.galmetra.android.defaults.task.view.TaskIndexView;

import java.util.ArrayList;
import java.util.List;

/**
 * The task tab: the user's surveys, offline trainings, learning maps, courses and exams, each in
 * its module's section, the empty or all-done view, and the daily headlines under them.
 */
public class TaskIndexFragment extends BaseMVPFragment<TaskIndexPresenter> implements TaskIndexView {

    /**
     * These kind indexes point into APP_CODES, SECTION_IDS and mSections; openMore relies on EXAM
     * being the kind left after the first four checks.
     */
    private static final int SURVEY = 0;
    private static final int OEM = 1;
    private static final int MAP = 2;
    private static final int COURSE = 3;
    private static final int EXAM = 4;
    /**
     * Holds the app code of each kind, in kind order; it supplies the section title, the module
     * that "more" opens and the detail link of a row.
     */
    private static final String[] APP_CODES = {"qsm_user", "oem_user", "els_my_road_map", "els_mobile_my_course", "ems_my_exam"};
    private static final int[] SECTION_IDS = {R.id.task_survey_layout, R.id.task_oem_layout, R.id.task_map_layout,
            R.id.task_course_layout, R.id.task_exam_layout};

    /**
     * Holds the section roots by kind, filled in onCreateView; checkAndShowEmptyLayout reads their
     * visibility, so a section hidden by a hide method counts as absent.
     */
    private final View[] mSections = new View[SECTION_IDS.length];
    /**
     * The headline section uses the same title, "more" and row-list ids as a task section, but it
     * is not in mSections, so headlines alone do not keep the empty view away.
     */
    private View mHeadlineLayout;
    private View mEmptyView;
    private View mAllCompletedView;
    /**
     * Holds one entry per addModelCompletedStatus call since the last loadData, in arrival order
     * with duplicates kept; for example, [true, true] means two reported kinds, both done.
     */
    private final List<Boolean> mCompletedStatus = new ArrayList<>();

    public static TaskIndexFragment newInstance() {
        return new TaskIndexFragment();
    }

    @Override
    protected TaskIndexPresenter initPresenter() {
        return new TaskIndexPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_index_fragment, container, false);
        mEmptyView = view.findViewById(R.id.task_empty_tv);
        mAllCompletedView = view.findViewById(R.id.task_all_completed_tv);
        for (int i = 0; i < SECTION_IDS.length; i++) {
            // A final copy of the loop index is needed because the anonymous listener can only
            // capture a final local.
            final int kind = i;
            mSections[i] = view.findViewById(SECTION_IDS[i]);
            ((TextView) mSections[i].findViewById(R.id.task_section_title_tv))
                    .setText(MobileAppUtil.getAppDefaultName(APP_CODES[i], null));
            mSections[i].findViewById(R.id.task_section_more_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMore(kind);
                }
            });
        }
        mHeadlineLayout = view.findViewById(R.id.task_headline_layout);
        ((TextView) mHeadlineLayout.findViewById(R.id.task_section_title_tv)).setText(R.string.task_headline);
        // The headline section has no module to open, so its "more" link is removed.
        mHeadlineLayout.findViewById(R.id.task_section_more_tv).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs when the activity resumes while this tab is hidden; the check skips
        // loading then, and onHiddenChanged loads once the tab is shown.
        if (!isHidden()) {
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tab reloads each time it is shown again, so switching back to it refreshes every
        // section.
        if (!hidden) {
            loadData();
        }
    }

    private void loadData() {
        // The record is cleared before the requests so that flags from the previous load do not
        // mix with the new ones; otherwise one stale false would keep the all-done view hidden.
        mCompletedStatus.clear();
        mPresenter.getSurveyTaskList();
        mPresenter.getOemTaskList();
        mPresenter.getMapTaskList();
        mPresenter.getCourseTaskList();
        mPresenter.getExamTaskList();
        mPresenter.getDailyHeadlineList();
    }

    /** A section's "more": the kind's module. */
    private void openMore(int kind) {
        CkEventColectionUtil ck = new CkEventColectionUtil();
        // Each kind has its own push call, and any kind past COURSE takes the EXAM call.
        if (kind == SURVEY) {
            ck.pushTaskQsmMorePoint();
        } else if (kind == OEM) {
            ck.pushTaskOemMorePoint();
        } else if (kind == MAP) {
            ck.pushTaskMapMorePoint();
        } else if (kind == COURSE) {
            ck.pushTaskMyCourseMorePoint();
        } else {
            ck.pushTaskExamMorePoint();
        }
        // Opens the kind's module under its default name, with "TASK" as the source, just as
        // openPage uses for links.
        MobileAppUtil.openDefaultApp(getActivity(), APP_CODES[kind], MobileAppUtil.getAppDefaultName(APP_CODES[kind], null), "TASK");
    }

    /** Shows a section with no rows yet, and returns its row list. */
    private LinearLayout showSection(View section) {
        section.setVisibility(View.VISIBLE);
        LinearLayout rows = (LinearLayout) section.findViewById(R.id.task_section_list);
        // The previous load's rows are cleared so that a reload replaces the list instead of
        // appending to it; an empty list leaves the section visible with no rows.
        rows.removeAllViews();
        return rows;
    }

    private void addRow(LinearLayout rows, String name, String desc, View.OnClickListener listener) {
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.task_item, rows, false);
        ((TextView) row.findViewById(R.id.task_item_name_tv)).setText(name);
        // A null desc leaves the description view as the layout inflates it; only rows given text
        // make it visible.
        if (desc != null) {
            TextView descTv = (TextView) row.findViewById(R.id.task_item_desc_tv);
            descTv.setText(desc);
            descTv.setVisibility(View.VISIBLE);
        }
        row.setOnClickListener(listener);
        rows.addView(row);
    }

    /** Opens a page of the app's host in the in-app browser. */
    private void openPage(String url, String title) {
        Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
        // The link goes through LinkUtil.getFormatLink with source "TASK" before the browser
        // receives it.
        intent.putExtra("url", LinkUtil.getFormatLink(url, "TASK"));
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void openDetail(int kind, String id) {
        // Builds the detail link from the kind's app code and the item id, and titles the page
        // with the module's default name; surveys, trainings and exams use it.
        openPage(MobileAppUtil.getModelDetailLink(APP_CODES[kind], id), MobileAppUtil.getAppDefaultName(APP_CODES[kind], null));
    }

    @Override
    public void addModelCompletedStatus(boolean completed) {
        mCompletedStatus.add(completed);
    }

    @Override
    public void hideEmptyLayout() {
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void checkAndShowAllCompletedLayout() {
        // An empty record does not count as all done: [] hides the view, [true, true] shows it,
        // and [true, false] hides it.
        boolean allCompleted = !mCompletedStatus.isEmpty() && !mCompletedStatus.contains(false);
        mAllCompletedView.setVisibility(allCompleted ? View.VISIBLE : View.GONE);
    }

    @Override
    public void checkAndShowEmptyLayout() {
        // Returns at the first visible section and leaves both views as they are; the headline
        // section is not checked.
        for (View section : mSections) {
            if (section.getVisibility() == View.VISIBLE) {
                return;
            }
        }
        // The empty view is shown only when all five sections are gone, and the all-done view is
        // hidden with it.
        mEmptyView.setVisibility(View.VISIBLE);
        mAllCompletedView.setVisibility(View.GONE);
    }

    @Override
    public void showSurveyTask(List<SurveyInfo> surveyInfos) {
        LinearLayout rows = showSection(mSections[SURVEY]);
        for (final SurveyInfo surveyInfo : surveyInfos) {
            addRow(rows, surveyInfo.getName(), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CkEventColectionUtil.TaskSurveyLoading();
                    openDetail(SURVEY, surveyInfo.getId());
                }
            });
        }
    }

    @Override
    public void hideSurveyTask() {
        mSections[SURVEY].setVisibility(View.GONE);
    }

    @Override
    public void showOemTask(List<OemInfo> oemInfos) {
        LinearLayout rows = showSection(mSections[OEM]);
        for (final OemInfo oemInfo : oemInfos) {
            addRow(rows, oemInfo.getName(), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CkEventColectionUtil.TaskAssessLoading();
                    openDetail(OEM, oemInfo.getId());
                }
            });
        }
    }

    @Override
    public void hideOemTask() {
        mSections[OEM].setVisibility(View.GONE);
    }

    @Override
    public void showMapTask(List<RoadMapProjectInfo> mapInfos) {
        LinearLayout rows = showSection(mSections[MAP]);
        for (final RoadMapProjectInfo mapInfo : mapInfos) {
            // The description is the task_map_complete string, formatted with the project's
            // getComplete value.
            addRow(rows, mapInfo.getName(), getString(R.string.task_map_complete, mapInfo.getComplete()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CkEventColectionUtil.TaskMapLoading();
                    // Map rows open the native stage screen at the project's current stage instead
                    // of a web page.
                    Intent intent = new Intent(getActivity(), MapStageDetailActivity.class);
                    intent.putExtra("projectId", mapInfo.getId());
                    intent.putExtra("stageId", mapInfo.getCurrentStageId());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void hideMapTask() {
        mSections[MAP].setVisibility(View.GONE);
    }

    @Override
    public void showCourseTask(List<MyCourseStudy> courses) {
        LinearLayout rows = showSection(mSections[COURSE]);
        for (final MyCourseStudy course : courses) {
            // The rate is cast to int before formatting, so any fraction is dropped (66.7 shows as
            // 66).
            addRow(rows, course.getCourseName(), getString(R.string.task_course_rate, (int) course.getCurrentStepRate()),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CkEventColectionUtil.TaskCourseLoading();
                            // Course rows open nothing here; instead
                            // ElsNativeUtil.checkUserCanLoadCourse receives the course id, a null
                            // second argument and the activity.
                            ElsNativeUtil.checkUserCanLoadCourse(course.getCourseId(), null, getActivity());
                        }
                    });
        }
    }

    @Override
    public void hideCourseTask() {
        mSections[COURSE].setVisibility(View.GONE);
    }

    @Override
    public void showExamTask(List<ExamInfo> examInfos) {
        LinearLayout rows = showSection(mSections[EXAM]);
        for (final ExamInfo examInfo : examInfos) {
            addRow(rows, examInfo.getName(), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CkEventColectionUtil.TaskExamLoading();
                    openDetail(EXAM, examInfo.getId());
                }
            });
        }
    }

    @Override
    public void hideExamTask() {
        mSections[EXAM].setVisibility(View.GONE);
    }

    @Override
    public void showDailyHeadlineLayout() {
        mHeadlineLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDailyHeadlineLayout() {
        mHeadlineLayout.setVisibility(View.GONE);
    }

    @Override
    public void showHeadlineList(List<DailyHeadline> headlines) {
        // showSection also makes the headline section visible, whatever showDailyHeadlineLayout or
        // hideDailyHeadlineLayout last did, and it clears the old rows.
        LinearLayout rows = showSection(mHeadlineLayout);
        for (final DailyHeadline headline : headlines) {
            addRow(rows, headline.getTitle(), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The headline URL first passes through LinkUtil.getLinkUrl and is then
                    // formatted with source "TASK" in openPage; the headline title becomes the
                    // page title.
                    openPage(LinkUtil.getLinkUrl(headline.getUrl()), headline.getTitle());
                }
            });
        }
    }
}
