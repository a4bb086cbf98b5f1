package com.galmetra.android.defaults.tam.ui;

import com.galmetra.android.defaults.app.business.base.BaseTitleActivity;

/**
 * The picture viewer, in its plainest form: its name and what it is opened with (extras "url",
 * the picture URLs; "position", the one tapped; "save_img", whether they may be saved).
 */
public class CommonShowImageActivity extends BaseTitleActivity {
}
