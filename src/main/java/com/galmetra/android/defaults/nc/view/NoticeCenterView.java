package com.galmetra.android.defaults.nc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * The notice center: five items (news center, exams, surveys, offline training, messages), each
 * with its name and unread badge.
 */
public interface NoticeCenterView extends BaseMVPView {

    void showNewsCenterBadge(Long count);

    void hideNewsCenterBadge();

    void showEmsBadge(Long count);

    void hideEmsBadge();

    void showQsmBadge(Long count);

    void hideQsmBadge();

    void showOemBadge(Long count);

    void hideOemBadge();

    void showEimBadge(int count);

    void hideEimBadge();

    void showNewsCenterName(String name);

    void hideNewsCenterLayout();

    void showEmsName(String name);

    void hideEmsLayout();

    void showQsmName(String name);

    void hideQsmLayout();

    void showOemName(String name);

    void hideOemLayout();

    void showEimName(String name);

    void hideEimLayout();
}
