package com.galmetra.android.defaults.app.business.base;

import rx.Subscription;

/**
 * Base of the models: holds the running request so that detachModel can cancel it.
 */
public class BaseMVPModel {

    protected Subscription mSubscription;

    protected void detachModel() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
