package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.app.business.base.BaseTitleActivity;

/**
 * The screen that sends an item into the colleague circle, in its plainest form: its name and
 * the item (Serializable extra "shareKmDetail", a ColleagueShare).
 */
public class DisColleagueSendShareActivity extends BaseTitleActivity {
}
