/*
 * Fragment counterpart of BaseMVPActivity: the presenter is made in onCreate, the progress dialog
 * is built on the host activity when first needed, and toasts go through the host activity. On
 * destroy the dialog is hidden and the presenter is detached, which cancels its requests.
 */
package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;

import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.mc.character.StringUtils;

/**
 * Base of the MVP fragments: makes the presenter and shows what it asks for.
 */
public abstract class BaseMVPFragment<P extends BaseMVPPresenter> extends BaseAppFragment implements BaseMVPView {

    protected P mPresenter;

    private TbcProgressBar mProgressBar;

    protected abstract P initPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
    }

    @Override
    public void showProgress() {
        if (mProgressBar == null) {
            // Built on the activity the fragment is attached to at first use, then kept for later
            // calls.
            mProgressBar = new TbcProgressBar.Builder().createOn(getActivity()).build();
        }
        if (!mProgressBar.isShowing()) {
            mProgressBar.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mProgressBar != null && mProgressBar.isShowing()) {
            mProgressBar.dismiss();
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // Nothing is shown once the fragment has no host activity, or when the error has no cause
        // text.
        if (getActivity() != null && appErrorInfo != null && StringUtils.isNotEmpty(appErrorInfo.getCause())) {
            ActivityUtils.showShortToast(getActivity(), appErrorInfo.getCause());
        }
    }

    @Override
    public void showToast(String msg) {
        if (getActivity() != null) {
            ActivityUtils.showShortToast(getActivity(), msg);
        }
    }

    @Override
    public void onDestroy() {
        hideProgress();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
