package com.galmetra.android.defaults.dm.ui;

import com.galmetra.android.defaults.app.business.base.BaseTitleActivity;

/**
 * The course download screen, in its plainest form: its name and the course it is opened for
 * (extra "courseId"). A course page opens it through the bridge's courseDownload.
 */
public class DmCourseDetailActivity extends BaseTitleActivity {
}
