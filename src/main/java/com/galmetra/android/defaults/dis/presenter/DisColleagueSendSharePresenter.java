/*
 * sendShare shows progress and asks the model to post. The model later calls back exactly one of
 * sendShareSuccess or sendShareFailed, and each of them hides the progress again. The callbacks
 * check mView, as the answer may arrive after the view has gone.
 */
package com.galmetra.android.defaults.dis.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.model.DisColleagueSendShareModel;
import com.galmetra.android.defaults.dis.view.DisColleagueSendShareView;

/**
 * Presenter of the send screen: posts the item into the colleague circle and tells the view how
 * the server answered.
 */
public class DisColleagueSendSharePresenter extends BaseMVPPresenter<DisColleagueSendShareView, DisColleagueSendShareModel> {

    public DisColleagueSendSharePresenter(DisColleagueSendShareView view) {
        // The view is attached here, so the view instance and this presenter are created together.
        attachView(view);
    }

    @Override
    protected DisColleagueSendShareModel initModel() {
        return new DisColleagueSendShareModel(this);
    }

    /**
     * Progress is shown before the request starts, and only the model's callbacks hide it. mView
     * is not checked here, so the view must still be attached when this is called.
     */
    public void sendShare(ColleagueShare colleagueShare) {
        mView.showProgress();
        mModel.sendColleagueShare(colleagueShare);
    }

    public void sendShareSuccess() {
        // A null view means the screen went away before the answer came, and the answer is
        // dropped.
        if (mView != null) {
            mView.hideProgress();
            mView.sendShareSuccess();
        }
    }

    public void sendShareFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
