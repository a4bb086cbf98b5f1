/*
 * Presenter for the index screen, connecting IndexView with IndexModel. The request methods
 * forward straight to the model. The model then calls back into the success and failure methods,
 * which decide what the view shows. The constructor attaches the view, and initModel builds the
 * model with this presenter as its callback target.
 */
package com.galmetra.android.defaults.index.precenter;

import android.content.Context;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.index.model.IndexModel;
import com.galmetra.android.defaults.index.view.IndexView;
import com.galmetra.android.defaults.me.util.VersionUtil;
import com.galmetra.android.mc.util.AppInfoUtil;

public class IndexPresenter extends BaseMVPPresenter<IndexView,IndexModel> {
    public IndexPresenter(IndexView indexView) {
        attachView(indexView);
    }

    @Override
    protected IndexModel initModel() {
        return new IndexModel(this);
    }

    public void getAppLatestVersionInfo(Context context) {
        mModel.getAppLatestVersionInfo(context);
    }

    /**
     * Shows a dialog only when VersionUtil.checkHasUpdate reports an update for the installed
     * version name against appVersion.getVersion(). forceUpgrade then picks the forced dialog over
     * the unforced one. A null appVersion returns before any check.
     */
    public void getLatestVersionInfoSuccess(boolean forceUpgrade, AppVersion appVersion) {
        boolean isShowUpdateDialog = false;
        if (appVersion == null) {
            return;
        }
        String versionName =  AppInfoUtil.getVersionName(MainApplication.getInstance());
        isShowUpdateDialog = VersionUtil.checkHasUpdate(versionName, appVersion.getVersion());
        //如果有新的版本，提示更新
        if (isShowUpdateDialog) {
            if (forceUpgrade) {
                mView.showForceUpdateDialog(appVersion);
            } else {
                mView.showUnforcedUpdateDialog(appVersion);
            }
        }
    }

    public void getLatestVersionInfoFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }

    public void getWorkmateCircleSuccess(WorkmateCircle workmateCircle) {
        mView.showWorkmateCircle(workmateCircle);
    }

    /**
     * Calls the model's unread-count request; the answer returns through getWorkmateCircleSuccess
     * to the view.
     */
    public void getWorkmateCircle() {
        mModel.getUnReadCountAndLastFace();
    }

    public void isShowShuaKe() {
        mModel.isShowShuaKe();
    }
}
