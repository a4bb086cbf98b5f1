/*
 * Shows the notice center's five items, each a layout holding a name and an unread badge. onCreate
 * finds the five layouts and then asks the presenter for the item names, the per-module counts and
 * the instant-message count. The presenter answers through the show and hide methods, which all
 * use three shared helpers that act on the item layout they are given. An item layout is made
 * visible only when its name arrives, and is removed when the presenter hides it.
 */
package com.galmetra.android.defaults.nc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.nc.presenter.NoticeCenterPresenter;
import com.galmetra.android.defaults.nc.view.NoticeCenterView;

/**
 * 消息中心: the items the server names, each with its unread badge. Opened from the "me" page.
 */
public class NoticeCenterActivity extends BaseMVPActivity<NoticeCenterPresenter> implements NoticeCenterView {

    /**
     * Each field is one item's whole row; the name and badge views are looked up inside it by
     * shared ids.
     */
    private View newsCenterLayout;
    private View emsLayout;
    private View qsmLayout;
    private View oemLayout;
    private View eimLayout;

    @Override
    protected NoticeCenterPresenter initPresenter() {
        return new NoticeCenterPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_center);
        initTitleBar();
        // The layouts must be found before the presenter calls below, because their answers write
        // into these fields.
        newsCenterLayout = findViewById(R.id.nc_news_center_layout);
        emsLayout = findViewById(R.id.nc_ems_layout);
        qsmLayout = findViewById(R.id.nc_qsm_layout);
        oemLayout = findViewById(R.id.nc_oem_layout);
        eimLayout = findViewById(R.id.nc_eim_layout);
        mPresenter.getItemsName();
        mPresenter.getNoticeMsgInfo();
        mPresenter.getCurrentEimBadgeCount();
    }

    private static void showName(View layout, String name) {
        // Showing the name also makes the row visible, so a row appears only once the server has
        // named it.
        layout.setVisibility(View.VISIBLE);
        ((TextView) layout.findViewById(R.id.nc_item_name_tv)).setText(name);
    }

    private static void showBadge(View layout, long count) {
        // The badge shows the plain number, with no cap; a count of 150 displays as "150".
        TextView badge = (TextView) layout.findViewById(R.id.nc_item_badge_tv);
        badge.setText(String.valueOf(count));
        badge.setVisibility(View.VISIBLE);
    }

    private static void hideBadge(View layout) {
        // GONE rather than INVISIBLE, so a row without unread notices takes no space for the
        // badge.
        layout.findViewById(R.id.nc_item_badge_tv).setVisibility(View.GONE);
    }

    @Override
    public void showNewsCenterBadge(Long count) {
        showBadge(newsCenterLayout, count);
    }

    @Override
    public void hideNewsCenterBadge() {
        hideBadge(newsCenterLayout);
    }

    @Override
    public void showEmsBadge(Long count) {
        showBadge(emsLayout, count);
    }

    @Override
    public void hideEmsBadge() {
        hideBadge(emsLayout);
    }

    @Override
    public void showQsmBadge(Long count) {
        showBadge(qsmLayout, count);
    }

    @Override
    public void hideQsmBadge() {
        hideBadge(qsmLayout);
    }

    @Override
    public void showOemBadge(Long count) {
        showBadge(oemLayout, count);
    }

    @Override
    public void hideOemBadge() {
        hideBadge(oemLayout);
    }

    @Override
    public void showEimBadge(int count) {
        // The int count is widened to long to share the helper with the other items.
        showBadge(eimLayout, count);
    }

    @Override
    public void hideEimBadge() {
        hideBadge(eimLayout);
    }

    @Override
    public void showNewsCenterName(String name) {
        showName(newsCenterLayout, name);
    }

    @Override
    public void hideNewsCenterLayout() {
        // Hides the whole row, name and badge alike.
        newsCenterLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmsName(String name) {
        showName(emsLayout, name);
    }

    @Override
    public void hideEmsLayout() {
        emsLayout.setVisibility(View.GONE);
    }

    @Override
    public void showQsmName(String name) {
        showName(qsmLayout, name);
    }

    @Override
    public void hideQsmLayout() {
        qsmLayout.setVisibility(View.GONE);
    }

    @Override
    public void showOemName(String name) {
        showName(oemLayout, name);
    }

    @Override
    public void hideOemLayout() {
        oemLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEimName(String name) {
        showName(eimLayout, name);
    }

    @Override
    public void hideEimLayout() {
        eimLayout.setVisibility(View.GONE);
    }
}
