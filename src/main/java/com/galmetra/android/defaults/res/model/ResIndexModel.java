/*
 * Loads the data for the resource index screen. Each public method fetches a Retrofit service from
 * ServiceManager, issues one request and reports the outcome to the ResIndexPresenter given to the
 * constructor, through a matching success or failure callback.
 * RxJavaUtil.applySchedulersAndHandleError turns each Observable of ResponseModel into an
 * Observable of the wrapped payload, so observers receive the payload type directly. Failures
 * arrive in onError, where ThrowableUtil converts them into an AppErrorInfo. Two methods
 * post-process the payload: the banner list is padded for cyclic scrolling, and the open-app list
 * may gain a locally built entry.
 */
package com.galmetra.android.defaults.res.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.home.api.HomeService;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.res.api.ResService;
import com.galmetra.android.defaults.res.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.res.presenter.ResIndexPresenter;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class ResIndexModel extends BaseMVPModel {
    /**
     * Holds only the Subscription of getLatestSubjectList.
     */
    private Subscription mSubjectscription;
    /**
     * Shared by every request method except getLatestSubjectList. Each call overwrites it, so it
     * refers only to the most recently started of those requests.
     */
    private Subscription mLatestCoursesSubscription;
    /**
     * Set once in the constructor and receives every callback; a null presenter would fail only
     * when a response or error arrives.
     */
    private ResIndexPresenter mResIndexPresenter;
    private Subscription mTaskSubscription;
    private Subscription mCommModelSubscription;
    private Subscription mCustomImgSubscription;

    public ResIndexModel(ResIndexPresenter presenter) {
        this.mResIndexPresenter = presenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }


    /**
     * 获取最新课程列表数据
     */
    public void getLatestCourseList() {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // Asks for four items; the count is fixed in the call rather than taken as a parameter.
        Observable<ResponseModel<List<LatestCourseInfo>>> observable = elsService.listLatestCourse(4);

        // The observer is typed on the list rather than on ResponseModel because the composed
        // transformer maps each response to its payload.
        mLatestCoursesSubscription = observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<LatestCourseInfo>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error delivered here becomes an AppErrorInfo before reaching the
                        // presenter, so the presenter never handles the raw Throwable.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mResIndexPresenter.getLatestCoursesFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<LatestCourseInfo> elsCourseInfos) {
                        mResIndexPresenter.getLatestCoursesSuccess(elsCourseInfos);
                    }
                });
    }


    /**
     * 获取最新专题列表数据
     */
    public void getLatestSubjectList() {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<List<CourseSubjectInfo>>> observable = elsService.listLatestSubject(4);

        // Kept in its own field, so starting the other loads does not replace this reference.
        mSubjectscription = observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<CourseSubjectInfo>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mResIndexPresenter.getLatestSubjectListFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<CourseSubjectInfo> subjectInfos) {
                        mResIndexPresenter.getLatestSubjectListSuccess(subjectInfos);
                    }
                });
    }


    /**
     * 获取推荐课程信息列表数据
     */
    public void getRecommendCourseInfo() {
        ResService resService = ServiceManager.getService(ResService.class);
        // Uses the same fixed count of four as getLatestCourseList, but calls ResService's
        // recommendation endpoint and reports through the recommend callbacks.
        Observable<ResponseModel<List<LatestCourseInfo>>> observable = resService.getRecommendCourseInfo(4);

        mLatestCoursesSubscription = observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<LatestCourseInfo>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mResIndexPresenter.getRecommendCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<LatestCourseInfo> elsCourseInfos) {
                        mResIndexPresenter.getRecommendCourseSuccess(elsCourseInfos);
                    }
                });
    }


    /**
     * 获取KM
     */
    public void getLatesKmKDatainfo() {
        ResService resService = ServiceManager.getService(ResService.class);
        Observable<ResponseModel<List<KmKnowledgeDetail>>> observable = resService.getLatesKmKDatainfo(4);

        mLatestCoursesSubscription = observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<KmKnowledgeDetail>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mResIndexPresenter.getLatesKmFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<KmKnowledgeDetail> kmKnowledgeDetails) {
                        mResIndexPresenter.getgetLatesKmSuccess(kmKnowledgeDetails);
                    }
                });
    }


    /**
     * 获取直播最新信息
     */
    public void getLatesLiveinfo() {
        ResService resService = ServiceManager.getService(ResService.class);
        Observable<ResponseModel<List<VHallActivityInfo>>> observable = resService.getLatesLiveinfo(4);

        mLatestCoursesSubscription = observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<VHallActivityInfo>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mResIndexPresenter.getLatesLiveinfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<VHallActivityInfo> vHallActivityInfos) {
                        mResIndexPresenter.getLatesLiveinfoSuccess(vHallActivityInfos);
                    }
                });
    }


    /**
     * 获取扩展信息
     */
    public void getExtenstionInfo() {
        HomeService homeService = ServiceManager.getService(HomeService.class);

        // Cloud settings are requested for this build's version name, read from the application
        // instance at call time, together with the platform string "android".
        Observable<ResponseModel<CloudSetting>> observable = homeService.loadCloudSetting(AppInfoUtil.getVersionName(MainApplication.getInstance()), "android");

        mLatestCoursesSubscription = observable
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<CloudSetting>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);

                        mResIndexPresenter.getBannerInfoFailed(errorInfo);
                    }

                    @Override
                    public void onNext(CloudSetting cloudSetting) {
                        // A null payload ends here with no presenter callback at all, so the
                        // screen receives neither banners nor a failure.
                        if (cloudSetting != null) {

                            /**
                             * 轮播图预处理：
                             * 加首尾两张广告，实现轮播
                             */
                            List<PopularizeInfo> cyclePopularizeInfos = new ArrayList<PopularizeInfo>();
                            List<PopularizeInfo> popularizeList = cloudSetting.getPopularizeList();


                            // The static HomeFragment.enabledCustomRank changes only when the
                            // server sends a value; a null keeps the earlier value. The write
                            // happens before the banner checks, so it applies even when the list
                            // is passed on unchanged.
                            if (null != cloudSetting.getEnabledCustomRank()) {
                                HomeFragment.enabledCustomRank = cloudSetting.getEnabledCustomRank();
                            }

                            /**
                             * 列表为空或只有一项时直接给值，不做轮播处理
                             */
                            if (!ListUtil.isNotEmptyList(popularizeList) || 1 == popularizeList.size()) {
                                mResIndexPresenter.getBannerInfoSuccess(popularizeList);
                                return;
                            }

                            // Copying into a new list leaves popularizeList unchanged, because the
                            // two extra entries are added only to cyclePopularizeInfos.
                            cyclePopularizeInfos.addAll(popularizeList);


                            /**
                             * cyclePopularizeInfos
                             在0的位置加最后一个的数据；
                             在长度的位置加第一个的数据；
                             这样就完成一个轮播图；
                             在第一张图加最后一张，在最后一张图加第一张
                             */
                            cyclePopularizeInfos.add(cyclePopularizeInfos.size(), popularizeList.get(0));
                            // Both duplicates are read from popularizeList, so the order of the
                            // two adds does not change the result. Example with banners A, B, C:
                            // appending gives A, B, C, A, and prepending gives C, A, B, C, A. The
                            // result is always two entries longer than the input.
                            cyclePopularizeInfos.add(0, popularizeList.get(popularizeList.size() - 1));
                            mResIndexPresenter.getBannerInfoSuccess(cyclePopularizeInfos);
                        }
                    }
                });

    }

    /**
     * 获取所有开放应用信息
     */
    public void getListOpenMobileApps() {
        ResService resService = ServiceManager.getService(ResService.class);
        Observable<ResponseModel<List<MobileApp>>> observable = resService.getListOpenMobileApps();
        mLatestCoursesSubscription = observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<MobileApp>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mResIndexPresenter.getListOpenMobileAppsFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<MobileApp> openMobileApps) {
                        // The flag is read from WelcomeLocalDataSource when the response arrives,
                        // not when the request was made.
                        boolean enableMicroListen = WelcomeLocalDataSource.getEnableMicroListen();
                        if (enableMicroListen) {
                            // The local entry gets fixed type, code and name values and is
                            // appended after the server's entries, so it always comes last.
                            MobileApp mobileApp = new MobileApp();
                            mobileApp.setAppType("DEFAULT");
                            mobileApp.setAppCode("qtk");
                            mobileApp.setAppName("时光轻听");

                            // A null payload is replaced by a new list holding only the local
                            // entry. A non-null list is modified in place, so the presenter
                            // receives the response's own list object.
                            if (openMobileApps != null) {
                                openMobileApps.add(mobileApp);
                            } else {
                                openMobileApps = new ArrayList<MobileApp>();
                                openMobileApps.add(mobileApp);
                            }

                        }
                        // Without the flag, the payload is forwarded exactly as received, which
                        // may be null.
                        mResIndexPresenter.getListOpenMobileAppsSuccess(openMobileApps);
                    }
                });
    }

}
