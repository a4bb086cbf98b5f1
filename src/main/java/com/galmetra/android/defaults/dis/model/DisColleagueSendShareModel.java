/*
 * sendColleagueShare builds the request from DiscoverService, applies RxJavaUtil's shared
 * transformer and subscribes. An error is mapped to AppErrorInfo and given to the presenter's
 * sendShareFailed, and an emitted value to sendShareSuccess. The presenter thus hears of the
 * outcome only through these two calls.
 */
package com.galmetra.android.defaults.dis.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.presenter.DisColleagueSendSharePresenter;

import rx.Observer;

/**
 * Sends an item into the colleague circle and hands the server's answer to its presenter.
 */
public class DisColleagueSendShareModel extends BaseMVPModel {

    /**
     * The presenter that created this model, called back from the subscriber.
     */
    private DisColleagueSendSharePresenter mPresenter;

    public DisColleagueSendShareModel(DisColleagueSendSharePresenter presenter) {
        this.mPresenter = presenter;
    }

    public void sendColleagueShare(ColleagueShare colleagueShare) {
        // The subscription is kept in the inherited mSubscription. This method does not end a
        // previous one before replacing it.
        mSubscription = ServiceManager.getService(DiscoverService.class)
                .sendColleagueShare(colleagueShare)
                .compose(RxJavaUtil.<String>applySchedulersAndHandleError())
                .subscribe(new Observer<String>() {
                    // Nothing happens on completion, since onNext already reported the result.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // ThrowableUtil turns any throwable into the AppErrorInfo the view shows.
                        mPresenter.sendShareFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(String postId) {
                        // The new post's id is not passed on: any emitted value counts as success.
                        mPresenter.sendShareSuccess();
                    }
                });
    }
}
