/*
 * Backs a resource index screen by pairing each request method with a success and a failure
 * callback. Each getX request method forwards to the ResIndexModel built in initModel, which
 * receives this presenter so it can report back through the callbacks below. Success callbacks
 * show a section only when ListUtil finds the list non-empty. For latest courses, subjects, the KM
 * list and live items, MobileAppUtil must also report that section's app code, otherwise the
 * section is hidden. Every callback checks mView first, so a result that arrives with no view
 * attached is dropped.
 */
package com.galmetra.android.defaults.res.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.res.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.res.model.ResIndexModel;
import com.galmetra.android.defaults.res.view.ResIndexView;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.List;

public class ResIndexPresenter extends BaseMVPPresenter<ResIndexView, ResIndexModel>{
    /**
     * Only the view is set here; the model comes from initModel, which hands this presenter to
     * ResIndexModel.
     */
    public ResIndexPresenter(ResIndexView view) {
        attachView(view);
    }
    @Override
    protected ResIndexModel initModel() {
        return new ResIndexModel(this);
    }

    /**
     * The outcome is expected back through getLatestCoursesSuccess or getLatestCoursesFailed.
     */
    public void getLatestCourseInfo() {
        mModel.getLatestCourseList();
    }

    /**
     * A failure both shows the error and hides the section, so a section that showed stale courses
     * is not left visible.
     */
    public void getLatestCoursesFailed(AppErrorInfo error){
        if (mView != null) {
            mView.showErrorMessage(error);
            mView.hideLatestCoursesList();
        }
    }

    public void getLatestCoursesSuccess(List<LatestCourseInfo> elsCourseInfos){
        if (mView != null) {
            // Both tests must pass: a non-empty list still hides the section when the app code
            // "up_my_course" is not reported as existing.
            if(ListUtil.isNotEmptyList(elsCourseInfos) && MobileAppUtil.appIsExistByAppCode("up_my_course")){
                mView.showLatestCoursesList(elsCourseInfos);
            } else {
                mView.hideLatestCoursesList();
            }
        }

    }

    public void getRecommendCourseInfo() {
        mModel.getRecommendCourseInfo();
    }

    /**
     * Unlike the other failures, this one shows no error message and only hides the recommend
     * section.
     */
    public void getRecommendCourseFailed(AppErrorInfo error){
        if (mView != null) {
            mView.hideRecommendCoursesList();
        }
    }

    public void getRecommendCourseSuccess(List<LatestCourseInfo> elsCourseInfos){
        if (mView != null) {
            // There is no app-code gate here, so any non-empty list is shown.
            if(ListUtil.isNotEmptyList(elsCourseInfos)){
                mView.showRecommendCoursesList(elsCourseInfos);
            } else {
                mView.hideRecommendCoursesList();
            }
        }
    }

    public void getLatesCourseSubjectInfo() {
        mModel.getLatestSubjectList();
    }

    public void getLatestSubjectListFailed(AppErrorInfo error){
        if (mView != null) {
            mView.showErrorMessage(error);
            mView.hideLatesCourseSubjectInfos();
        }
    }

    public void getLatestSubjectListSuccess(List<CourseSubjectInfo> subjectInfos){
        if (mView != null) {
            // Same two-part gate as latest courses, using the app code "els_subject_manage".
            if(ListUtil.isNotEmptyList(subjectInfos) && MobileAppUtil.appIsExistByAppCode("els_subject_manage")){
                mView.showLatesCourseSubjectInfos(subjectInfos);
            } else {
                mView.hideLatesCourseSubjectInfos();
            }
        }

    }

    public void getLatesKmKDatainfo() {
        mModel.getLatesKmKDatainfo();
    }

    public void getLatesKmFailed(AppErrorInfo error){
        if (mView != null) {
            mView.showErrorMessage(error);
            mView.hideLatestKMList();
        }
    }

    public void getgetLatesKmSuccess(List<KmKnowledgeDetail> kmKnowledgeDetails){
        if (mView != null) {
            // Gated by the app code "km_user"; an empty or null-checked-empty list hides the list
            // as well.
            if(ListUtil.isNotEmptyList(kmKnowledgeDetails) && MobileAppUtil.appIsExistByAppCode("km_user")){
                mView.showLatestKMList(kmKnowledgeDetails);
            } else {
                mView.hideLatestKMList();
            }
        }

    }

    public void getLatesLiveinfo() {
        mModel.getLatesLiveinfo();
    }

    public void getLatesLiveinfoFailed(AppErrorInfo error){
        if (mView != null) {
            mView.showErrorMessage(error);
            mView.hideLatestLiveList();
        }
    }

    public void getLatesLiveinfoSuccess(List<VHallActivityInfo> vHallActivityInfos){
        if (mView != null) {
            // Gated by the app code "live_user".
            if (ListUtil.isNotEmptyList(vHallActivityInfos) && MobileAppUtil.appIsExistByAppCode("live_user") ){
                mView.showLatestLiveList(vHallActivityInfos);
            } else {
                mView.hideLatestLiveList();
            }

        }
    }

    public void getBannerInfo(){
        mModel.getExtenstionInfo();
    }

    /**
     * Banner failure shows the error but hides nothing, so a banner board already on screen stays.
     */
    public void getBannerInfoFailed(AppErrorInfo error){
        if (mView != null) {
            mView.showErrorMessage(error);
        }
    }

    public void getBannerInfoSuccess(List<PopularizeInfo> popularizeList){
        if (mView != null) {
            // On an empty list nothing is called, so the banner board keeps whatever it showed
            // before.
            if(ListUtil.isNotEmptyList(popularizeList)){
                mView.showBannerBoard(popularizeList);
            }
        }

    }

    public void getListOpenMobileApps() {
        mModel.getListOpenMobileApps();
    }

    public void getListOpenMobileAppsFailed(AppErrorInfo error){
        if (mView != null) {
            mView.showErrorMessage(error);
        }
    }

    public void getListOpenMobileAppsSuccess(List<MobileApp> openMobileApps){
        if (mView != null) {
            // As with banners, an empty result leaves the open-app area untouched rather than
            // hiding it.
            if(ListUtil.isNotEmptyList(openMobileApps)){
                mView.showOpenMobileApp(openMobileApps);
            }
        }

    }
}
