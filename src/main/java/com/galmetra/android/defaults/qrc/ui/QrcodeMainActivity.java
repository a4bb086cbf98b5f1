package com.galmetra.android.defaults.qrc.ui;

import com.galmetra.android.defaults.app.business.base.BaseTitleActivity;

/**
 * The QR code screen of a face-to-face training, in its plainest form: its name and what it is
 * opened for (extras "optType", the training's sign, and "signId").
 */
public class QrcodeMainActivity extends BaseTitleActivity {
}
