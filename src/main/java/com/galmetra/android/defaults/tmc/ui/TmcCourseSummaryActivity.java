package com.galmetra.android.defaults.tmc.ui;

import com.galmetra.android.defaults.app.business.base.BaseTitleActivity;

/**
 * The summary of a micro course (extra courseId).
 */
public class TmcCourseSummaryActivity extends BaseTitleActivity {
}
