package com.galmetra.android.defaults.dis.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.model.DiscoverMainModel;
import com.galmetra.android.defaults.dis.view.DiscoverMainView;

/**
 * Presenter of the discover tab: fetches the colleague circle's badge for the view.
 */
public class DiscoverMainPresenter extends BaseMVPPresenter<DiscoverMainView, DiscoverMainModel> {

    public DiscoverMainPresenter(DiscoverMainView view) {
        attachView(view);
    }

    @Override
    protected DiscoverMainModel initModel() {
        return new DiscoverMainModel(this);
    }

    public void getWorkmateCircle() {
        mModel.getUnReadCountAndLastFace();
    }

    /**
     * A null answer is dropped: the view keeps what it showed.
     */
    public void getWorkmateCircleSuccess(WorkmateCircle workmateCircle) {
        if (mView != null && workmateCircle != null) {
            mView.showWorkmateCircle(workmateCircle);
        }
    }
}
