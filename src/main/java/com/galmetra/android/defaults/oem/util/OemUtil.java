package com.galmetra.android.defaults.oem.util;

import com.galmetra.android.defaults.oem.domain.OemInfo;

/**
 * Offline-training helpers.
 */
public class OemUtil {

    /**
     * The training's state for the user: the user's own ACCOMPLISH first, else by its time span:
     * NOT_STARTED before the start, FINISHED after the end, UNDERWAY between.
     */
    public static String getOemStatus(OemInfo oemInfo) {
        if ("ACCOMPLISH".equalsIgnoreCase(oemInfo.getStatus())) {
            return oemInfo.getStatus();
        }
        long now = System.currentTimeMillis();
        if (now < oemInfo.getStartTime()) {
            return "NOT_STARTED";
        }
        return now > oemInfo.getEndTime() ? "FINISHED" : "UNDERWAY";
    }
}
