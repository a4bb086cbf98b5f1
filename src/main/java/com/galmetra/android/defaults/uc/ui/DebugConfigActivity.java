package com.galmetra.android.defaults.uc.ui;

import android.os.Bundle;

import com.galmetra.android.defaults.app.business.base.BaseTitleActivity;

/**
 * The debug screen the login screen opens for "cloudDebug"; the login screen reloads the last
 * login when it returns.
 */
public class DebugConfigActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
    }
}
