/*
 * Looks up strings and colours through the application instance, so code without a Context at hand
 * can still read resources.
 */
package com.galmetra.android.defaults.app.utils;

import android.support.v4.content.ContextCompat;

import com.galmetra.android.defaults.MainApplication;

public class ResourcesUtils {

    public static String getString(int resId) {
        return MainApplication.getInstance().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return MainApplication.getInstance().getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        // ContextCompat covers both the newer Context.getColor lookup and the older Resources one.
        return ContextCompat.getColor(MainApplication.getInstance(), resId);
    }
}
