/*
 * Sends the notice center's three requests: unread counts per module, unread instant messages, and
 * the items' names. Each request gets the service from ServiceManager, passes it through
 * RxJavaUtil's shared transformer and hands the result or failure to the presenter given at
 * construction. Every subscription is kept in one CompositeSubscription, so detaching the model
 * cancels any answers still pending.
 */
package com.galmetra.android.defaults.nc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.nc.presenter.NoticeCenterPresenter;

import java.util.Map;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

/**
 * The notice center's requests; the results go back to the presenter.
 */
public class NoticeCenterModel extends BaseMVPModel {

    private final NoticeCenterPresenter mPresenter;

    /**
     * Holds every open request so detachModel can cancel them together; after clear() the set
     * still accepts new subscriptions.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public NoticeCenterModel(NoticeCenterPresenter presenter) {
        mPresenter = presenter;
    }

    public void getNoticeMsgInfo() {
        // The answer maps module codes to unread counts; the presenter decides from it which
        // badges to show.
        mSubscriptions.add(ServiceManager.getService(MeService.class).getAppNoticeCount()
                .compose(RxJavaUtil.<Map<String, Long>>applySchedulersAndHandleError())
                .subscribe(new Observer<Map<String, Long>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPresenter.getAppNoticeInfoFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(Map<String, Long> response) {
                        mPresenter.getAppNoticeInfoSuccess(response);
                    }
                }));
    }

    public void getCurrentEimBadgeCount() {
        mSubscriptions.add(ServiceManager.getService(MeService.class).getEimUnreadCount()
                .compose(RxJavaUtil.<Integer>applySchedulersAndHandleError())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The cause is dropped here, unlike the module counts, whose failure
                        // passes an error object to the presenter.
                        mPresenter.getEimNoticeInfoFailed();
                    }

                    @Override
                    public void onNext(Integer count) {
                        // A null count is passed on as 0 so the presenter never has to unbox a
                        // null.
                        mPresenter.getEimNoticeInfoSuccess(count == null ? 0 : count);
                    }
                }));
    }

    /** The items' names; without an answer the items stay as they are. */
    public void getItemsName() {
        mSubscriptions.add(ServiceManager.getService(MeService.class).getNoticeItemsName()
                .compose(RxJavaUtil.<Map<String, String>>applySchedulersAndHandleError())
                .subscribe(new Observer<Map<String, String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are swallowed on purpose: the items keep whatever names the layout
                    // already gives them.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Map<String, String> response) {
                        mPresenter.getItemsNameSuccess(response);
                    }
                }));
    }

    @Override
    protected void detachModel() {
        // Cancels pending requests before the base detach, so no late answer reaches a presenter
        // whose view is gone.
        mSubscriptions.clear();
        super.detachModel();
    }
}
