package com.galmetra.android.defaults.els.ui;

import com.galmetra.android.defaults.app.business.base.BaseTitleActivity;

/**
 * The SCO player, in its plainest form: its name and the SCO it is opened for (extras
 * "courseId", "sco_id"). A course page opens it through the bridge's playSco.
 */
public class ElsScoPlayerActivity extends BaseTitleActivity {
}
