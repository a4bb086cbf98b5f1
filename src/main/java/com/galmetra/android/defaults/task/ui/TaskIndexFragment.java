// PENDING #11
package com.galmetra.android.defaults.task.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppFragment;

public class TaskIndexFragment extends BaseAppFragment {

    public static TaskIndexFragment newInstance() {
        return new TaskIndexFragment();
    }
}
