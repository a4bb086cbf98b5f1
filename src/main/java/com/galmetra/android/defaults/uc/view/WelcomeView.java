package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

/**
 * The welcome screen as WelcomePresenter drives it while it logs in by itself.
 */
public interface WelcomeView {

    void navigationToLoginActivity(AppErrorInfo appErrorInfo);

    void navigationToFirstModifyPwdActivity(String corpCode, String loginName, String password, String msg);

    void navigationToNextPage(String adImgUrl);

    void showErrorMessage(AppErrorInfo appErrorInfo);

    void navigateToLoginOverrideActivity();
}
