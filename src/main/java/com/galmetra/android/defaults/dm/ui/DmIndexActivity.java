package com.galmetra.android.defaults.dm.ui;

import com.galmetra.android.defaults.app.business.base.BaseTitleActivity;

/**
 * The offline screen, opened by an offline login.
 */
public class DmIndexActivity extends BaseTitleActivity {
}
