/*
 * Fetches live-room data for the detail screen through VHallLiveService, which every method
 * obtains from ServiceManager. loadGuestData subscribes on its own, keeps the subscription in the
 * inherited mSubscription field, and reports the outcome to the presenter given at construction.
 * Every other method only builds and returns an Observable. Each one composes
 * RxJavaUtil.applySchedulersAndHandleError, which turns a stream of ResponseModel<T> into a stream
 * of T. The caller subscribes to these streams and owns the resulting subscriptions.
 */
package com.galmetra.android.defaults.live.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.live.api.VHallLiveService;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.presenter.LiveDetailPresenter;

import rx.Observable;
import rx.Observer;

/**
 * VHall房间详情页Model
 */
public class LiveDetailModel extends BaseMVPModel {

    /**
     * Receives the success and failure callbacks of loadGuestData; no other method here calls it.
     */
    private LiveDetailPresenter mLiveDetailPresenter;

    public LiveDetailModel(LiveDetailPresenter liveDetailPresenter) {
        this.mLiveDetailPresenter = liveDetailPresenter;
    }

    /**
     * Overwrites whatever mSubscription held, so after a second call only the newest subscription
     * is referenced.
     */
    public void loadGuestData(String roomId, String corpCode) {
        VHallLiveService vHallLiveService = ServiceManager.getService(VHallLiveService.class);
        Observable<ResponseModel<String>> observable = vHallLiveService.getGuestNameByRoomId
                (roomId, corpCode);

        mSubscription = observable.compose(RxJavaUtil
                .applySchedulersAndHandleError())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // ThrowableUtil converts the raw Throwable into the app's error info, so
                        // the presenter gets that converted form rather than the exception itself.
                        mLiveDetailPresenter.loadGuestDataFailed(ThrowableUtil
                                .throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(String s) {
                        mLiveDetailPresenter.loadGuestDataSuccess(s);
                    }
                });
    }

    /**
     * Returns the Observable without subscribing, and the Subscription is not stored in
     * mSubscription; the caller must subscribe and later release it.
     */
    public Observable<Boolean> watchLiveRecord(String roomId, String city, String type) {
        VHallLiveService vHallLiveService = ServiceManager.getService(VHallLiveService.class);
        Observable<ResponseModel<Boolean>> observable = vHallLiveService.watchLiveRecord(
                roomId, city, type);
        return observable.compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    public Observable<String> getAccessTokenStr(String corpCode, String appKey, String secretKey) {
        VHallLiveService vHallLiveService = ServiceManager.getService(VHallLiveService.class);
        Observable<ResponseModel<String>> observable = vHallLiveService.getAccessTokenStr
                (corpCode, appKey, secretKey);
        return observable.compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    public Observable<Boolean> startActivity(String roomId, String corpCode, String userId) {
        VHallLiveService vHallLiveService = ServiceManager.getService(VHallLiveService.class);
        Observable<ResponseModel<Boolean>> observable = vHallLiveService
                .startActivity(roomId, corpCode, userId);
        return observable.compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    public Observable<Boolean> checkTotalConcurrent(String activityId, String corpCode) {
        VHallLiveService vHallLiveService = ServiceManager.getService(VHallLiveService.class);
        Observable<ResponseModel<Boolean>> observable = vHallLiveService
                .checkTotalConcurrent(activityId, corpCode);
        return observable.compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    /**
     * Takes no room or user arguments, so whatever scopes the coin amount is not passed from here.
     */
    public Observable<Integer> getCoinAmount() {
        VHallLiveService vHallLiveService = ServiceManager.getService(VHallLiveService.class);
        Observable<ResponseModel<Integer>> observable = vHallLiveService.getCoinAmount();
        return observable.compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    public Observable<String> saveActivityReserve(String activityId) {
        VHallLiveService vHallLiveService = ServiceManager.getService(VHallLiveService.class);
        Observable<ResponseModel<String>> observable = vHallLiveService.saveActivityReserve(activityId);
        return observable.compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    /**
     * The unwrapped VHallActivityInfo is Parcelable, so the result can be put directly into an
     * Intent or Bundle.
     */
    public Observable<VHallActivityInfo> getOpenVHallActivity(String roomId, String corpCode) {
        VHallLiveService vHallLiveService = ServiceManager.getService(VHallLiveService.class);
        Observable<ResponseModel<VHallActivityInfo>> observable = vHallLiveService
                .getOpenVHallActivity(roomId, corpCode);
        return observable.compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
