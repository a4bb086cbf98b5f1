/*
 * Declares a view type that adds nothing to BaseMVPView.
 */
package com.galmetra.android.defaults.res.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

public interface ResIndexParentView extends BaseMVPView {

}
