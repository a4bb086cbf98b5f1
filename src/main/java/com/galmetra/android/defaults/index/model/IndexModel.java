/*
 * Model for the index screen: each public method fetches a remote service through ServiceManager,
 * passes the reply through RxJavaUtil's scheduler and error transformer, and reports the outcome.
 * Version and workmate-circle results go back to the IndexPresenter given at construction. The
 * isShowShuaKe flag is written to shared preferences instead. Each request keeps its Subscription
 * in a field so detachModel can cancel whatever is still running when the screen is torn down.
 */
package com.galmetra.android.defaults.index.model;

import android.content.Context;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.index.precenter.IndexPresenter;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * Each field holds the Subscription from the latest call of its request method; calling that
 * method again replaces the stored reference.
 */
public class IndexModel extends BaseMVPModel {
    private Subscription mAppLatestVersionInfoSubscription;
    private Subscription mUnReadCountAndLastFaceSubscription;
    private Subscription mShowShuaKeSubscription;

    /**
     * Receiver of the version and workmate-circle results, set once in the constructor;
     * IndexPresenter.initModel passes itself here.
     */
    private IndexPresenter mIndexPresenter;

    public IndexModel(IndexPresenter indexPresenter) {
        this.mIndexPresenter = indexPresenter;
    }

    /**
     * Runs the base teardown, then cancels each request that is still active; the null checks
     * cover requests that were never started.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
        if (mAppLatestVersionInfoSubscription != null && !mAppLatestVersionInfoSubscription.isUnsubscribed()) {
            mAppLatestVersionInfoSubscription.unsubscribe();
        }
        if (mUnReadCountAndLastFaceSubscription != null && !mUnReadCountAndLastFaceSubscription.isUnsubscribed()) {
            mUnReadCountAndLastFaceSubscription.unsubscribe();
        }
        if (mShowShuaKeSubscription != null && !mShowShuaKeSubscription.isUnsubscribed()) {
            mShowShuaKeSubscription.unsubscribe();
        }
    }

    /**
     * Sends the installed version name, with two fixed arguments, to UcService.getLatestAppVersion
     * and hands the resulting AppVersion or an AppErrorInfo to the presenter.
     */
    public void getAppLatestVersionInfo(Context context) {
        String versionName = AppInfoUtil.getVersionName(context);

        Observable<ResponseModel<AppVersion>> getAppLatestVersionInfoObservable = ServiceManager
                .getService(UcService.class)
                .getLatestAppVersion("zdp","Android", versionName);

        // The transformer turns the ResponseModel stream into a stream of the payload type, which
        // is why the observer receives AppVersion directly.
        mAppLatestVersionInfoSubscription = getAppLatestVersionInfoObservable.compose(RxJavaUtil.<AppVersion>applySchedulersAndHandleError())
                .subscribe(new Observer<AppVersion>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are converted to AppErrorInfo so the presenter can pass them
                        // straight to the view's showErrorMessage.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mIndexPresenter.getLatestVersionInfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(AppVersion appVersion) {
                        // A null payload triggers no callback, so in that case the presenter hears
                        // nothing at all.
                        if (appVersion != null) {
                           mIndexPresenter.getLatestVersionInfoSuccess(appVersion.getForceUpgrade(),appVersion);
                        }
                    }
                });
    }

    /**
     * Looks up data for the current user from MainApplication.getCurrentUserId().
     */
    public void getUnReadCountAndLastFace() {
        DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);

        Observable<ResponseModel<WorkmateCircle>> unReadCountAndLastFaceObservable = discoverService.getUnReadCountAndLastFace(MainApplication.getCurrentUserId());
        // Only a delivered WorkmateCircle reaches the presenter, which forwards it to the view
        // unchanged.
        mUnReadCountAndLastFaceSubscription = unReadCountAndLastFaceObservable.compose(RxJavaUtil.<WorkmateCircle>applySchedulersAndHandleError())
                .subscribe(new Observer<WorkmateCircle>(){
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(WorkmateCircle workmateCircle) {
                        mIndexPresenter.getWorkmateCircleSuccess(workmateCircle);
                    }
                });
    }

    /**
     * 刷课接口
     */
    public void isShowShuaKe() {
        // Unlike the other requests, the result never reaches the presenter: onNext stores it
        // under the key is_show_shuake, so that preference changes only after a successful reply.
        DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);

        Observable<ResponseModel<Boolean>> showShuaKeObservable = discoverService.isShowShuaKe();
        mShowShuaKeSubscription = showShuaKeObservable.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>(){
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean isShuaKe) {
                        TbcSharedpreferences.save("is_show_shuake", isShuaKe);
                    }
                });
    }
}
