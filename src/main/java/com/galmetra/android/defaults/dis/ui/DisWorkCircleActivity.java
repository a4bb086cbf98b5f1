package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.app.business.base.BaseTitleActivity;

/**
 * The colleague circle.
 */
public class DisWorkCircleActivity extends BaseTitleActivity {
}
