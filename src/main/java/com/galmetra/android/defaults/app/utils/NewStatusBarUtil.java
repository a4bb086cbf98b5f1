package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.view.View;

public class NewStatusBarUtil {

    /** Dark status bar icons, for a light status bar. */
    public static void setStatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
