/*
 * View contract of the main screen: the presenter passes an AppVersion for a forced or an optional
 * update dialog, and a WorkmateCircle to show.
 */
package com.galmetra.android.defaults.index.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;

/**
 * The main screen as IndexPresenter drives it.
 */
public interface IndexView extends BaseMVPView {

    void showForceUpdateDialog(AppVersion appVersion);

    void showUnforcedUpdateDialog(AppVersion appVersion);

    void showWorkmateCircle(WorkmateCircle workmateCircle);
}
