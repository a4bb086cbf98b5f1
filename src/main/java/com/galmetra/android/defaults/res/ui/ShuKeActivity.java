// PENDING #8
package com.galmetra.android.defaults.res.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

public class ShuKeActivity extends BaseAppCompatActivity {
}
