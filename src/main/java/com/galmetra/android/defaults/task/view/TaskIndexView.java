package com.galmetra.android.defaults.task.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;

import java.util.List;

/**
 * The task tab: a section for each kind of task, the empty and all-done views, the headlines.
 */
public interface TaskIndexView extends BaseMVPView {

    /** Records whether a shown kind is all done, for checkAndShowAllCompletedLayout. */
    void addModelCompletedStatus(boolean completed);

    void hideEmptyLayout();

    /** Shows the all-done view when every recorded kind is done. */
    void checkAndShowAllCompletedLayout();

    /** Shows the empty view when no kind is shown. */
    void checkAndShowEmptyLayout();

    void showSurveyTask(List<SurveyInfo> surveyInfos);

    void hideSurveyTask();

    void showOemTask(List<OemInfo> oemInfos);

    void hideOemTask();

    void showMapTask(List<RoadMapProjectInfo> mapInfos);

    void hideMapTask();

    void showCourseTask(List<MyCourseStudy> courses);

    void hideCourseTask();

    void showExamTask(List<ExamInfo> examInfos);

    void hideExamTask();

    void showDailyHeadlineLayout();

    void hideDailyHeadlineLayout();

    void showHeadlineList(List<DailyHeadline> headlines);
}
