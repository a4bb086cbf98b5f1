package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * The choice of the reset way, as ResetPwChooseWayPresenter drives it.
 */
public interface ResetPwChooseWayView extends BaseMVPView {

    void onEmailSendSuccess(String emailAddr);

    void onGetBindPhoneNumSuccess(String phoneNum);

    void setPhoneSellectionState(Boolean isAllow);
}
