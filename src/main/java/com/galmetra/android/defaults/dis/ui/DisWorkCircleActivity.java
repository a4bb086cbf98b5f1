/*
 * Binds a vertical list to one adapter and asks the presenter for the posts as soon as the screen
 * is created. The presenter's showCirclePosts callback then replaces the adapter's data with what
 * arrives. The adapter is created with the activity, so it exists before the list is bound and
 * before any result can come back.
 */
package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.domain.CirclePost;
import com.galmetra.android.defaults.dis.presenter.DisWorkCirclePresenter;
import com.galmetra.android.defaults.dis.view.DisWorkCircleView;

import java.util.List;

/**
 * The colleague circle: its posts from the server, newest first.
 */
public class DisWorkCircleActivity extends BaseMVPActivity<DisWorkCirclePresenter> implements DisWorkCircleView {

    private CircleAdapter mAdapter = new CircleAdapter();

    @Override
    protected DisWorkCirclePresenter initPresenter() {
        return new DisWorkCirclePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_work_circle_activity);
        initTitleBar();
        RecyclerView list = (RecyclerView) findViewById(R.id.dis_work_circle_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        // The request starts only after the adapter is attached, so arriving posts go straight
        // into the list already on screen.
        mPresenter.listCirclePosts();
    }

    @Override
    public void showCirclePosts(List<CirclePost> circlePosts) {
        mAdapter.setDatas(circlePosts);
    }
}
