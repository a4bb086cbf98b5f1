package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * The first reset step, as ResetCheckAccountPresenter drives it: the corp code exists.
 */
public interface ResetCheckAccountView extends BaseMVPView {

    void toNextStep();
}
