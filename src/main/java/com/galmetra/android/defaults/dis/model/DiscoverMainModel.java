package com.galmetra.android.defaults.dis.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.presenter.DiscoverMainPresenter;

import rx.Observer;

/**
 * Runs the discover tab's request for the current user and hands the result to its presenter.
 */
public class DiscoverMainModel extends BaseMVPModel {

    private DiscoverMainPresenter mPresenter;

    public DiscoverMainModel(DiscoverMainPresenter presenter) {
        this.mPresenter = presenter;
    }

    public void getUnReadCountAndLastFace() {
        // A request still running is replaced by the new one.
        detachModel();
        mSubscription = ServiceManager.getService(DiscoverService.class)
                .getUnReadCountAndLastFace(MainApplication.getCurrentUserId())
                .compose(RxJavaUtil.<WorkmateCircle>applySchedulersAndHandleError())
                .subscribe(new Observer<WorkmateCircle>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures are not passed on, so the badge keeps what it showed before.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(WorkmateCircle workmateCircle) {
                        mPresenter.getWorkmateCircleSuccess(workmateCircle);
                    }
                });
    }
}
