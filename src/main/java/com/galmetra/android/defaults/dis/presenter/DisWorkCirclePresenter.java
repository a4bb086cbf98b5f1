/*
 * listCirclePosts starts the model's request. The model answers through listCirclePostsSuccess or
 * listCirclePostsFailed, each of which reaches the view only while one is attached.
 */
package com.galmetra.android.defaults.dis.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.dis.domain.CirclePost;
import com.galmetra.android.defaults.dis.model.DisWorkCircleModel;
import com.galmetra.android.defaults.dis.view.DisWorkCircleView;

import java.util.List;

/**
 * Presenter of the colleague circle: fetches its posts for the view.
 */
public class DisWorkCirclePresenter extends BaseMVPPresenter<DisWorkCircleView, DisWorkCircleModel> {

    public DisWorkCirclePresenter(DisWorkCircleView view) {
        attachView(view);
    }

    @Override
    protected DisWorkCircleModel initModel() {
        return new DisWorkCircleModel(this);
    }

    /**
     * Each call starts a fresh request. Per the endpoint, it also marks the user's unread posts as
     * read.
     */
    public void listCirclePosts() {
        mModel.listWorkmateCircle();
    }

    public void listCirclePostsSuccess(List<CirclePost> circlePosts) {
        // Answers arriving after the view is gone are dropped.
        if (mView != null) {
            mView.showCirclePosts(circlePosts);
        }
    }

    /**
     * The error goes to the view as given, with no retry.
     */
    public void listCirclePostsFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
