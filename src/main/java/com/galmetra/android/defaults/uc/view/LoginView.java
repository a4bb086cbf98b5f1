/*
 * Callbacks through which LoginPresenter drives the login screen: error handling, the next page or
 * ad, the first-password change, the override and fast-login screens, a new verify code, and the
 * loading screen with credentials.
 */
package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

/**
 * The login screen as LoginPresenter drives it.
 */
public interface LoginView extends BaseMVPView {

    void handleLoginError(AppErrorInfo appErrorInfo);

    void navigationToNextPage(String adImgUrl);

    void navigationToFirstModifyPwdActivity(String corpCode, String loginName, String password, String msg);

    void navigateToLoginOverrideActivity();

    void navigateToFastLoginActivity();

    void refreshValidateCode(String validateCode);

    void navigateToLoadingActivity(String corpCode, String loginName, String password, boolean isRemberPassword);
}
