/*
 * An empty model for the fast-mode index presenter; it adds nothing to BaseMVPModel.
 */
package com.galmetra.android.defaults.index.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;

public class FastModeIndexModel extends BaseMVPModel {
}
