/*
 * Model paired with LoginOverridePresenter that makes no requests of its own; it only keeps the
 * presenter reference and, on detach, runs the base-class teardown.
 */
package com.galmetra.android.defaults.index.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.index.presenter.LoginOverridePresenter;

public class LoginOverrideModel extends BaseMVPModel {
    private LoginOverridePresenter mLoginOverridePresenter;

    public LoginOverrideModel(LoginOverridePresenter loginOverridePresenter) {
        this.mLoginOverridePresenter = loginOverridePresenter;
    }

    @Override
    protected void detachModel(){
        super.detachModel();
    }
}
