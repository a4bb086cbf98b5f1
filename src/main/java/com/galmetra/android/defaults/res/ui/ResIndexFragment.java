// PENDING #8
package com.galmetra.android.defaults.res.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppFragment;

public class ResIndexFragment extends BaseAppFragment {

    public static ResIndexFragment newInstance() {
        return new ResIndexFragment();
    }
}
