/*
 * Two callbacks: showPasswordRule hands the screen the rule a new password must meet, and
 * onPasswordModifySuccess reports the change.
 */
package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.uc.domain.PasswordRule;

/**
 * The new-password step, as ResetPasswordPresenter drives it.
 */
public interface ResetPasswordView extends BaseMVPView {

    void showPasswordRule(PasswordRule passwordRule);

    void onPasswordModifySuccess();
}
