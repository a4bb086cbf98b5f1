package com.galmetra.android.mc.comp.listview;

/**
 * Tells a second tap that comes too soon after the first.
 */
public class TbcFastClickUtil {

    private static final long MIN_INTERVAL = 800;
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
