package com.galmetra.android.defaults.els.ui;

import com.galmetra.android.defaults.app.business.base.TitleWebViewActivity;

/**
 * A course's page (extras url and title).
 */
public class ElsMainActivity extends TitleWebViewActivity {

    /** Key of the extra that tells where the course was opened from. */
    public static final String FROM = "from";
}
