// PENDING #5
package com.galmetra.android.defaults.uc.ui;

import com.galmetra.android.defaults.app.business.base.BaseTitleActivity;

public class ResetPwCheckAccountActivity extends BaseTitleActivity {
}
