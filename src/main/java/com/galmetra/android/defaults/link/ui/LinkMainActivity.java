package com.galmetra.android.defaults.link.ui;

import com.galmetra.android.defaults.app.business.base.BaseTitleActivity;

/**
 * Link (观点分享), the corp's opinion sharing.
 */
public class LinkMainActivity extends BaseTitleActivity {
}
