package com.galmetra.android.defaults.app.business.base;

import rx.Subscription;

/**
 * Base of the MVP presenters: the view, the model made by initModel, and the running requests by slot.
 */
public abstract class BaseMVPPresenter<V extends BaseMVPView, M extends BaseMVPModel> {

    protected V mView;

    protected M mModel;

    protected Subscription[] mSubscription = new Subscription[8];

    protected abstract M initModel();

    public void attachView(V view) {
        mView = view;
        if (mModel == null) {
            mModel = initModel();
        }
    }

    public void detachView() {
        for (Subscription subscription : mSubscription) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        if (mModel != null) {
            mModel.detachModel();
        }
        mView = null;
    }
}
