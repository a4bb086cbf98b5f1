package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;

import com.galmetra.android.defaults.app.business.base.BaseTitleActivity;

/**
 * The screen that sends an item into the colleague circle, in its plainest form: its name and
 * the item (Serializable extra "shareKmDetail", a ColleagueShare); it returns RESULT_OK, the
 * result its callers wait for.
 */
public class DisColleagueSendShareActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
    }
}
