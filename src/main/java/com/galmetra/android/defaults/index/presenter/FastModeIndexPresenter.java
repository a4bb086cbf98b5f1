/*
 * Presenter of the fast-mode index screen with no requests of its own: the constructor attaches
 * the view, and initModel supplies an empty model.
 */
package com.galmetra.android.defaults.index.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.index.model.FastModeIndexModel;
import com.galmetra.android.defaults.index.view.FastModeIndexView;

public class FastModeIndexPresenter extends BaseMVPPresenter<FastModeIndexView, FastModeIndexModel> {

    public FastModeIndexPresenter(FastModeIndexView fastModeIndexView) {
        attachView(fastModeIndexView);
    }

    @Override
    protected FastModeIndexModel initModel() {
        return new FastModeIndexModel();
    }
}
