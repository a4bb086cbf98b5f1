package com.galmetra.android.defaults.see.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * The AR scan screen.
 */
public interface SeeMainView extends BaseMVPView {
}
