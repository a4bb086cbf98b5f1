/*
 * Gives the screen's width and height in pixels, as the display metrics of the context's resources
 * report them.
 */
package com.galmetra.android.mc.util;

import android.content.Context;

public class DensityUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
