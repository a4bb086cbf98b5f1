// PENDING #13
package com.galmetra.android.defaults.live.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

public class LiveMainActivity extends BaseAppCompatActivity {
}
