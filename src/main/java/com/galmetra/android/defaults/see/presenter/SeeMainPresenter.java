package com.galmetra.android.defaults.see.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.see.view.SeeMainView;

/**
 * Presenter of the AR scan screen, which scans and routes by itself and asks nothing of a server.
 */
public class SeeMainPresenter extends BaseMVPPresenter<SeeMainView, BaseMVPModel> {

    public SeeMainPresenter(SeeMainView view) {
        attachView(view);
    }

    @Override
    protected BaseMVPModel initModel() {
        return new BaseMVPModel();
    }
}
