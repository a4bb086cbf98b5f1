/*
 * listWorkmateCircle reads the current user's id from MainApplication, builds the circle request
 * and subscribes through RxJavaUtil's shared transformer. The list of posts goes to the
 * presenter's listCirclePostsSuccess, and a failure, mapped to AppErrorInfo, goes to
 * listCirclePostsFailed. Per the endpoint, the request also marks that user's unread posts as
 * read.
 */
package com.galmetra.android.defaults.dis.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.CirclePost;
import com.galmetra.android.defaults.dis.presenter.DisWorkCirclePresenter;

import java.util.List;

import rx.Observer;

/**
 * Runs the colleague circle's request for the current user and hands the result to its presenter.
 */
public class DisWorkCircleModel extends BaseMVPModel {

    /**
     * The presenter that created this model, called back from the subscriber.
     */
    private DisWorkCirclePresenter mPresenter;

    public DisWorkCircleModel(DisWorkCirclePresenter presenter) {
        this.mPresenter = presenter;
    }

    public void listWorkmateCircle() {
        // The user id is read when the request is built, so the posts are listed for whoever is
        // logged in at that moment.
        mSubscription = ServiceManager.getService(DiscoverService.class)
                .listWorkmateCircle(MainApplication.getCurrentUserId())
                .compose(RxJavaUtil.<List<CirclePost>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<CirclePost>>() {
                    // Completion carries nothing more, since onNext already delivered the list.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // ThrowableUtil turns any throwable into the AppErrorInfo the view shows.
                        mPresenter.listCirclePostsFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<CirclePost> circlePosts) {
                        // The list goes on as received, without filtering or sorting.
                        mPresenter.listCirclePostsSuccess(circlePosts);
                    }
                });
    }
}
