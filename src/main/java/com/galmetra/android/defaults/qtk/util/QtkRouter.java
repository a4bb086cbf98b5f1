package com.galmetra.android.defaults.qtk.util;

import android.app.Activity;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

/**
 * Routes into the micro-listening module (时光轻听, app code "qtk").
 */
public class QtkRouter {

    /**
     * Opens the module's page, where the user's listening list is.
     */
    public static void listMyDimensionParam(Activity activity) {
        MobileAppUtil.openDefaultApp(activity, "qtk", activity.getString(R.string.dis_time_light_title), null);
    }
}
