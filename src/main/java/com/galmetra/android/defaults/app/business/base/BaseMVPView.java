package com.galmetra.android.defaults.app.business.base;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

/**
 * What every MVP screen shows for its presenter.
 */
public interface BaseMVPView {

    void showProgress();

    void hideProgress();

    void showErrorMessage(AppErrorInfo appErrorInfo);

    void showToast(String msg);
}
