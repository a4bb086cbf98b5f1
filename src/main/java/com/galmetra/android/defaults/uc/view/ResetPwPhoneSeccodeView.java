package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * The phone code step, as ResetPwPhoneSeccodePresenter drives it.
 */
public interface ResetPwPhoneSeccodeView extends BaseMVPView {

    void onMessageSendSuccess();

    void onSeccodeCheckSuccess();
}
