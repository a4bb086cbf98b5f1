/*
 * Wraps each request in the shared scheduler and error transform and subscribes two handlers: the
 * caller's action for the result, and one that turns any failure into the view's error message.
 * Every subscription is kept in one composite, so detachModel cancels all requests still running.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs the course screens' requests: a result goes to the given action, a failure to the view as
 * an error message. Detaching cancels what still runs.
 */
public class ElsDetailNewModel extends BaseMVPModel {

    private final BaseMVPView mView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public ElsDetailNewModel(BaseMVPView view) {
        this.mView = view;
    }

    public ElsService service() {
        return ServiceManager.getService(ElsService.class);
    }

    /**
     * T is the payload inside ResponseModel. The RxJavaUtil transform unwraps it, so onResult
     * receives T itself, not the envelope.
     */
    public <T> void run(Observable<ResponseModel<T>> call, Action1<T> onResult) {
        mSubscriptions.add(call.compose(RxJavaUtil.<T>applySchedulersAndHandleError())
                .subscribe(onResult, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }
                }));
    }

    @Override
    protected void detachModel() {
        // clear() unsubscribes every held request and empties the set but leaves the composite
        // usable, so run still works after a detach. Unsubscribed requests deliver neither a
        // result nor an error.
        mSubscriptions.clear();
    }
}
