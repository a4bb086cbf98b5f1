package com.galmetra.android.defaults.see.ui;

import com.galmetra.android.defaults.app.business.base.TitleWebViewActivity;

/**
 * The AR scan's help page (extra url).
 */
public class SeeHelpActivity extends TitleWebViewActivity {
}
