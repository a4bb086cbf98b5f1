package com.galmetra.android.defaults.app.business.base;

/**
 * Base of the presenters that keep their own view and model.
 */
public abstract class BasePresenter<V> {

    public abstract void attachView(V view);

    public abstract void detachView();
}
