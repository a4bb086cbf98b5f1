/*
 * Loads five kinds of task lists (survey, OEM, road map, course and exam) and a daily headline
 * list, and pushes each result into a shared view. Each public loader asks the model for an
 * Observable, runs it through RxJavaUtil's transformer, and subscribes with an observer that
 * either shows or hides that section. Every subscription is stored in its own fixed slot of the
 * inherited mSubscription array, from 0 to 5. The task loaders feed two shared view checks: each
 * shown section reports whether all its items are finished, and each hidden section asks the view
 * to consider showing the empty layout.
 */
package com.galmetra.android.defaults.task.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.defaults.oem.util.OemUtil;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.task.model.TaskIndexModel;
import com.galmetra.android.defaults.task.view.TaskIndexView;

import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * Binds the base presenter to TaskIndexView and TaskIndexModel, so mView and mModel have those
 * types in every callback below.
 */
public class TaskIndexPresenter extends BaseMVPPresenter<TaskIndexView, TaskIndexModel> {

    /**
     * The view is attached when the presenter is built, before any loader can run and dereference
     * mView.
     */
    public TaskIndexPresenter(TaskIndexView view) {
        attachView(view);
    }

    /**
     * Gives the base class a model that holds a reference back to this presenter.
     */
    @Override
    protected TaskIndexModel initModel() {
        return new TaskIndexModel(this);
    }

    /**
     * Loads surveys into subscription slot 0; reloading overwrites that slot with the new
     * subscription.
     */
    public void getSurveyTaskList() {
        Observable<ResponseModel<List<SurveyInfo>>> surveyTaskList = mModel.getSurveyTaskList();
        // The observer takes a plain List rather than a ResponseModel, so the transformer unwraps
        // the response as well as setting schedulers and error handling.
        mSubscription[0] = surveyTaskList.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<SurveyInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure reports false to the view's completion tracking, so a section
                        // that failed to load is treated as not completed.
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        mView.addModelCompletedStatus(false);
                    }

                    @Override
                    public void onNext(List<SurveyInfo> surveyInfos) {
                        // The section is shown only when the list has items and the app with code
                        // "qsm_user" is present; a null or empty list, or a missing app, takes the
                        // hide branch.
                        if (ListUtil.isNotEmptyList(surveyInfos) && MobileAppUtil.appIsExistByAppCode("qsm_user")) {
                            mView.showSurveyTask(surveyInfos);
                            mView.hideEmptyLayout();
                            // The completion flag is recorded first, and the all-completed check
                            // follows it.
                            mView.addModelCompletedStatus(isSurveyAllCompleted(surveyInfos));
                            mView.checkAndShowAllCompletedLayout();
                        } else {
                            // The hide branch reports no completion status; it only asks the view
                            // to re-check whether every section is empty.
                            mView.hideSurveyTask();
                            mView.checkAndShowEmptyLayout();
                        }
                    }
                });
    }

    /**
     * Returns true unless some survey has a status other than ACCOMPLISH or ABOLISH. For example,
     * ACCOMPLISH, ABOLISH, DOING stops at the third item and gives false. An empty list would give
     * true, but onNext calls this only for non-empty lists.
     */
    private boolean isSurveyAllCompleted(List<SurveyInfo> surveyInfos) {
        boolean result = true;
        for (int i = 0; i < surveyInfos.size(); i++) {
            SurveyInfo surveyInfo = surveyInfos.get(i);
            String status = surveyInfo.getStatus();
            // The match is exact and case-sensitive, and a null status counts as not completed.
            if ( !"ACCOMPLISH".equals(status) && !"ABOLISH".equals(status)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Loads OEM tasks into subscription slot 1, using the same show/hide and error flow as the
     * survey loader, gated on the "oem_user" app.
     */
    public void getOemTaskList() {
        Observable<ResponseModel<List<OemInfo>>> oemTaskList = mModel.getOemTaskList();
        mSubscription[1] = oemTaskList.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<OemInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        mView.addModelCompletedStatus(false);
                    }

                    @Override
                    public void onNext(List<OemInfo> oemInfos) {
                        if (ListUtil.isNotEmptyList(oemInfos) && MobileAppUtil.appIsExistByAppCode("oem_user")) {
                            mView.showOemTask(oemInfos);
                            mView.hideEmptyLayout();
                            mView.addModelCompletedStatus(isOemAllCompleted(oemInfos));
                            mView.checkAndShowAllCompletedLayout();
                        } else {
                            mView.hideOemTask();
                            mView.checkAndShowEmptyLayout();
                        }
                    }
                });
    }

    /**
     * Returns true when every item's status, read through OemUtil rather than a field, is FINISHED
     * or ACCOMPLISH.
     */
    private boolean isOemAllCompleted(List<OemInfo> oemInfos) {
        boolean result = true;
        for (int i = 0; i < oemInfos.size(); i++) {
            OemInfo oemInfo = oemInfos.get(i);
            String status = OemUtil.getOemStatus(oemInfo);
            // The comparison ignores case, so "finished" also counts; a null status fails both
            // tests and makes the result false.
            if (!"FINISHED".equalsIgnoreCase(status) && !"ACCOMPLISH".equalsIgnoreCase(status)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 地图
     */
    public void getMapTaskList() {
        // Loads road-map projects into subscription slot 2, gated on the "els_my_road_map" app.
        Observable<ResponseModel<List<RoadMapProjectInfo>>> mapTaskList = mModel.getMapTaskList();
        mSubscription[2] = mapTaskList.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<RoadMapProjectInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        mView.addModelCompletedStatus(false);
                    }

                    @Override
                    public void onNext(List<RoadMapProjectInfo> mapInfoList) {
                        if (ListUtil.isNotEmptyList(mapInfoList) && MobileAppUtil.appIsExistByAppCode("els_my_road_map")) {
                            mView.showMapTask(mapInfoList);
                            mView.hideEmptyLayout();
                            mView.addModelCompletedStatus(isMapAllCompleted(mapInfoList));
                            mView.checkAndShowAllCompletedLayout();
                        } else {
                            mView.hideMapTask();
                            mView.checkAndShowEmptyLayout();
                        }
                    }
                });
    }

    /**
     * A project counts as done only when its completion value is the text "100".
     */
    private boolean isMapAllCompleted(List<RoadMapProjectInfo> mapInfos) {
        boolean result = true;
        for (int i = 0; i < mapInfos.size(); i++) {
            RoadMapProjectInfo mapInfo = mapInfos.get(i);
            // This is a string comparison, so "100.0" or " 100" is treated as unfinished. It is
            // called on the value itself, so that value must not be null.
            if (!mapInfo.getComplete().equals("100")) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 课程
     */
    public void getCourseTaskList() {
        // Loads course study records into subscription slot 3, gated on the "els_mobile_my_course"
        // app.
        Observable<ResponseModel<List<MyCourseStudy>>> courseTaskList = mModel.getCourseTaskList();
        mSubscription[3] = courseTaskList.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<MyCourseStudy>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        mView.addModelCompletedStatus(false);
                    }

                    @Override
                    public void onNext(List<MyCourseStudy> courseStudyRecordList) {
                        if (ListUtil.isNotEmptyList(courseStudyRecordList) && MobileAppUtil.appIsExistByAppCode("els_mobile_my_course")) {
                            mView.showCourseTask(courseStudyRecordList);
                            mView.hideEmptyLayout();
                            mView.addModelCompletedStatus(isCourseAllCompleted(courseStudyRecordList));
                            mView.checkAndShowAllCompletedLayout();
                        } else {
                            mView.hideCourseTask();
                            mView.checkAndShowEmptyLayout();
                        }
                    }
                });
    }

    /**
     * A course counts as done only when its current step rate equals 100 exactly.
     */
    private boolean isCourseAllCompleted(List<MyCourseStudy> myCourseInfos) {
        boolean result = true;
        for (int i = 0; i < myCourseInfos.size(); i++) {
            MyCourseStudy myCourseInfo = myCourseInfos.get(i);
            double currentStepRate = myCourseInfo.getCurrentStepRate();
            // The int 100 is widened to double, so 99.99 or 100.0001 both make the result false.
            if (100 != currentStepRate) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 考试
     */
    public void getExamTaskList() {
        // Loads exams into subscription slot 4, gated on the "ems_my_exam" app.
        Observable<ResponseModel<List<ExamInfo>>> examTaskList = mModel.getExamTaskList();
        mSubscription[4] = examTaskList.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<ExamInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        mView.addModelCompletedStatus(false);
                    }

                    @Override
                    public void onNext(List<ExamInfo> examInfoList) {
                        if (ListUtil.isNotEmptyList(examInfoList) && MobileAppUtil.appIsExistByAppCode("ems_my_exam")) {
                            mView.showExamTask(examInfoList);
                            mView.hideEmptyLayout();
                            mView.addModelCompletedStatus(isExamAllCompleted(examInfoList));
                            mView.checkAndShowAllCompletedLayout();
                        } else {
                            mView.hideExamTask();
                            mView.checkAndShowEmptyLayout();
                        }
                    }
                });
    }


    /**
     * Returns true when every exam status is PASS, END or JUDGING, so an exam still awaiting
     * judging already counts as finished. For example, PASS then JUDGING gives true, while PASS
     * then NEW gives false.
     */
    private boolean isExamAllCompleted(List<ExamInfo> examInfos) {
        boolean result = true;
        for (int i = 0; i < examInfos.size(); i++) {
            ExamInfo examInfo = examInfos.get(i);
            String status = examInfo.getStatus();
            // The match is exact and case-sensitive, and a null status counts as unfinished.
            if ( !"PASS".equals(status) && !"END".equals(status) && !"JUDGING".equals(status)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Loads daily headlines into subscription slot 5. Unlike the task loaders, it reports nothing
     * to the completion or empty-layout checks.
     */
    public void getDailyHeadlineList() {
        Observable<ResponseModel<List<DailyHeadline>>> headlineList = mModel.getDailyHeadlineList();
        mSubscription[5] = headlineList.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<List<DailyHeadline>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The error path checks for a missing view before using it, and then hides the
                // headline area.
                if (mView != null) {
                    mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                    mView.hideDailyHeadlineLayout();
                }
            }

            @Override
            public void onNext(List<DailyHeadline> dailyHeadlines) {
                // A null or empty list hides the headline area. Otherwise the layout is made
                // visible before the list is passed in.
                if (ListUtil.isNotEmptyList(dailyHeadlines)) {
                    mView.showDailyHeadlineLayout();
                    mView.showHeadlineList(dailyHeadlines);
                } else {
                    mView.hideDailyHeadlineLayout();
                }
            }
        });
    }
}
