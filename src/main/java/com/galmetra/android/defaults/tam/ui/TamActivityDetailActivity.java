package com.galmetra.android.defaults.tam.ui;

import com.galmetra.android.defaults.app.business.base.BaseTitleActivity;

/**
 * An activity's detail (extras activityId, need_authority, is_extension).
 */
public class TamActivityDetailActivity extends BaseTitleActivity {
}
