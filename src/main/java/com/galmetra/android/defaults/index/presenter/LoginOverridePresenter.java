/*
 * Presenter for the login-override screen that only wires view and model together: the constructor
 * attaches the view, and initModel builds a LoginOverrideModel holding this presenter.
 */
package com.galmetra.android.defaults.index.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.index.model.LoginOverrideModel;
import com.galmetra.android.defaults.index.view.LoginOverrideView;

public class LoginOverridePresenter extends BaseMVPPresenter<LoginOverrideView, LoginOverrideModel> {
    public LoginOverridePresenter(LoginOverrideView loginOverrideView) {
        attachView(loginOverrideView);
    }

    @Override
    protected LoginOverrideModel initModel() {
        return new LoginOverrideModel(this);
    }
}
