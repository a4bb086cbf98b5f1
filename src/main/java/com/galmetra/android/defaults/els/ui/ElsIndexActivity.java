package com.galmetra.android.defaults.els.ui;

import com.galmetra.android.defaults.app.business.base.BaseTitleActivity;

/**
 * The course center, where the novice task "choose a course" leads.
 */
public class ElsIndexActivity extends BaseTitleActivity {
}
