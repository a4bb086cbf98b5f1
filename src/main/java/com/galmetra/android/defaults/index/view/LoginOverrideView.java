/*
 * A view contract that adds no methods of its own to BaseMVPView.
 */
package com.galmetra.android.defaults.index.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

public interface LoginOverrideView extends BaseMVPView {
}
