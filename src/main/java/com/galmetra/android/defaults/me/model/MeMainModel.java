/*
 * Fetches the "me" page's data from the server and hands each result or error to the presenter it
 * was built with. Four requests subscribe here and are kept in one CompositeSubscription, so
 * detaching the model cancels any still in flight. The sign-in state and sign-in requests are
 * instead returned as observables for the caller to subscribe to. Each stream subscribed here is
 * composed with RxJavaUtil, which turns a stream of ResponseModel into a stream of its payload.
 * Failures are turned into app error info before they reach the presenter, except for the unread
 * message count.
 */
package com.galmetra.android.defaults.me.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.defaults.me.presenter.MeMainPresenter;
import com.galmetra.android.defaults.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.uc.api.UcService;

import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;

/**
 * The "me" page's requests; the results go back to the presenter's *Success / *Failed methods.
 */
public class MeMainModel extends BaseMVPModel {

    /**
     * Receiver of every callback; set once by the constructor and never replaced.
     */
    private final MeMainPresenter mPresenter;

    /**
     * Holds the live requests so detachModel can drop them all together.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public MeMainModel(MeMainPresenter presenter) {
        mPresenter = presenter;
    }

    public void getUserBaseInfo() {
        Observable<ResponseModel<UserInfo>> observable = ServiceManager.getService(UcService.class).getUserInfo();
        // The composed stream emits the bare UserInfo, as the observer's type shows. Adding the
        // subscription to mSubscriptions lets detachModel cancel it if the page goes away before
        // the answer arrives.
        mSubscriptions.add(observable.compose(RxJavaUtil.<UserInfo>applySchedulersAndHandleError())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are converted to app error info here, so the presenter never sees
                        // a raw Throwable.
                        mPresenter.getUserBaseInfoFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        mPresenter.getUserBaseInfoSuccess(userInfo);
                    }
                }));
    }

    public void getUserScoreInfo() {
        Observable<ResponseModel<UserStatistics>> observable = ServiceManager.getService(MeService.class).getUserStatistics();
        mSubscriptions.add(observable.compose(RxJavaUtil.<UserStatistics>applySchedulersAndHandleError())
                .subscribe(new Observer<UserStatistics>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPresenter.getUserScoreInfoFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(UserStatistics userStatistics) {
                        mPresenter.getUserScoreInfoSuccess(userStatistics);
                    }
                }));
    }

    /**
     * Returned without subscribing, so the request runs only when the caller subscribes. It is
     * also not held in mSubscriptions, so detachModel does not cancel it.
     */
    public Observable<ResponseModel<Boolean>> getSignInState() {
        return ServiceManager.getService(MeService.class).getSignInState();
    }

    public Observable<ResponseModel<UserSignInfo>> signIn() {
        return ServiceManager.getService(MeService.class).signIn();
    }

    public void getCurrentEimBadgeCount() {
        Observable<ResponseModel<Integer>> observable = ServiceManager.getService(MeService.class).getEimUnreadCount();
        mSubscriptions.add(observable.compose(RxJavaUtil.<Integer>applySchedulersAndHandleError())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the failure itself is reported for the unread message count, with
                        // no error info, unlike the other requests.
                        mPresenter.getEimNoticeCountFailed();
                    }

                    @Override
                    public void onNext(Integer count) {
                        // A null count from the server is reported as 0, so the presenter always
                        // gets a number to add to the badge.
                        mPresenter.getEimNoticeCountSuccess(count == null ? 0 : count);
                    }
                }));
    }

    public void getAppNoticeInfo() {
        Observable<ResponseModel<Map<String, Long>>> observable = ServiceManager.getService(MeService.class).getAppNoticeCount();
        mSubscriptions.add(observable.compose(RxJavaUtil.<Map<String, Long>>applySchedulersAndHandleError())
                .subscribe(new Observer<Map<String, Long>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPresenter.getAppNoticeInfoFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(Map<String, Long> data) {
                        mPresenter.getAppNoticeInfoSuccess(data);
                    }
                }));
    }

    @Override
    protected void detachModel() {
        // clear() unsubscribes every held request but keeps the container usable, so the model can
        // issue new requests afterwards. Doing this before the super call stops late answers from
        // reaching the presenter.
        mSubscriptions.clear();
        super.detachModel();
    }
}
