package com.galmetra.android.defaults.els.ui;

import com.galmetra.android.defaults.app.business.base.BaseTitleActivity;

/**
 * The download of a course (extras "courseInfo", "courseId", "from").
 */
public class ElsDownloadNewActivity extends BaseTitleActivity {
}
