package com.galmetra.android.defaults.me.ui;

import com.galmetra.android.defaults.app.business.base.BaseTitleActivity;

/**
 * 个人信息: the user's details that the "me" page hands over.
 */
public class MeDetailInfoActivity extends BaseTitleActivity {
}
