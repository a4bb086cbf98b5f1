/*
 * Backs a course video screen with two kinds of call. One is a course access check whose outcome
 * goes to the presenter. The others are three reports about a video (view time, and adding or
 * cancelling a collection or agreement) whose responses and errors are ignored. Each call fetches
 * its Retrofit service from ServiceManager and subscribes through
 * RxJavaUtil.applySchedulersAndHandleError, which delivers the unwrapped payload.
 */
package com.galmetra.android.defaults.res.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.res.api.ResService;
import com.galmetra.android.defaults.res.presenter.SkinningCoursesVideoPresenter;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.util.AppInfoUtil;

import rx.Observable;
import rx.Observer;

public class SkinningCoursesVideoModel extends BaseMVPModel {

    private SkinningCoursesVideoPresenter mSkinningCoursesVideoPresenter;

    public SkinningCoursesVideoModel(SkinningCoursesVideoPresenter skinningCoursesVideoPresenter) {
        this.mSkinningCoursesVideoPresenter = skinningCoursesVideoPresenter;
    }

    /**
     * 校验课程是否有权限
     *
     * @param resourceId 课程id
     * @param isSelect   是否选课
     */
    public void checkCourseHasAuth(String resourceId, Boolean isSelect) {
        // The access check identifies the client by the OS flag "and" and the app's version name,
        // sent together as an AppClientInfo.
        String osFlag = "and";

        AppClientInfo appClientInfo = new AppClientInfo();
        appClientInfo.setClientVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
        appClientInfo.setOsFlag(osFlag);

        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ResponseModel<ElsCourseVerification>> observable = elsService
                .checkUserCanLoadCourseForMobile(resourceId, isSelect, appClientInfo);
        // Only this request is kept in the inherited mSubscription; the three report methods below
        // keep no reference to their subscriptions.
        mSubscription = observable.compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe(new Observer<ElsCourseVerification>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                // A missing cause becomes an empty string, so the presenter always gets a non-null
                // message on failure. hasAuth and resourceProtocol are both null here, which is
                // how a failed request differs from a denied check.
                String causeStr = (appErrorInfo.getCause() == null) ? "" : appErrorInfo.getCause();
                mSkinningCoursesVideoPresenter.checkCourseHasAuthResult(null, null, causeStr);
            }

            @Override
            public void onNext(ElsCourseVerification elsCourseVerification) {
                // A null hasAuth from the server is treated as false, so on success hasAuth is
                // never null and the cause is null. For example, a response with no hasAuth value
                // reports (false, protocol, null).
                Boolean hasAuth = (elsCourseVerification.getHasAuth() == null) ? false : elsCourseVerification.getHasAuth();
                String resourceProtocol = elsCourseVerification.getResourceProtocol();
                mSkinningCoursesVideoPresenter.checkCourseHasAuthResult(hasAuth, resourceProtocol, null);
            }
        });
    }

    public void saveVideoViewedAndTime(Double time, String videoId) {
        ResService resService = ServiceManager.getService(ResService.class);
        Observable<ResponseModel<Void>> observable = resService.saveVideoViewedAndTime(time, videoId);
        // The empty onError drops a failed report without reaching the presenter. Because a
        // handler is supplied, RxJava does not raise its unhandled-error exception.
        observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }


    /**
     * Sends type and videoId unchanged and gives no result back to the caller or the presenter.
     */
    public void countAgreeCollectionShare(int type, String videoId) {
        ResService resService = ServiceManager.getService(ResService.class);
        Observable<ResponseModel<Void>> observable = resService.countAgreeCollectionShare(type, videoId);
        observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }


    /**
     * Works like countAgreeCollectionShare but calls the cancel endpoint, and likewise ignores the
     * response and any error.
     */
    public void cancelAgreeCollection(int type, String videoId) {
        ResService resService = ServiceManager.getService(ResService.class);
        Observable<ResponseModel<Void>> observable = resService.cancelAgreeCollection(type, videoId);
        observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }
    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
