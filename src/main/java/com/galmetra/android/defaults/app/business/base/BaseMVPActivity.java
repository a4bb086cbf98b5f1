/*
 * Gives MVP screens a presenter made in onCreate, binds their views with ButterKnife after each
 * layout-resource setContentView, and shows the BaseMVPView requests as a progress dialog built
 * when first needed and as short toasts. On destroy the dialog is hidden and the presenter is
 * detached, which cancels its requests, before the base class unregisters the screen.
 */
package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;

import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.mc.character.StringUtils;

import butterknife.ButterKnife;

/**
 * Base of the MVP screens: makes the presenter, binds the views once the content is set, and shows
 * what the presenter asks for.
 */
public abstract class BaseMVPActivity<P extends BaseMVPPresenter> extends BaseAppCompatActivity implements BaseMVPView {

    protected P mPresenter;

    private TbcProgressBar mProgressBar;

    protected abstract P initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made after super.onCreate, so it is still null while the base class runs. attachView is
        // not called here.
        mPresenter = initPresenter();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Not unbound: subclasses still use their views in onDestroy after calling super.
        ButterKnife.bind(this);
    }

    @Override
    public void showProgress() {
        if (mProgressBar == null) {
            mProgressBar = new TbcProgressBar.Builder().createOn(this).build();
        }
        // A closing screen gets no dialog, and a dialog that is already showing is not shown
        // again.
        if (!isFinishing() && !mProgressBar.isShowing()) {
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
        // An error without cause text shows nothing.
        if (appErrorInfo != null && StringUtils.isNotEmpty(appErrorInfo.getCause())) {
            ActivityUtils.showShortToast(this, appErrorInfo.getCause());
        }
    }

    @Override
    public void showToast(String msg) {
        ActivityUtils.showShortToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the dialog is dismissed while the screen's window still
        // exists.
        hideProgress();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
