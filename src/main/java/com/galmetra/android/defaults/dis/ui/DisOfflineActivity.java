package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.app.business.base.BaseTitleActivity;

/**
 * The corp's offline activities.
 */
public class DisOfflineActivity extends BaseTitleActivity {
}
