package com.galmetra.android.defaults.eim.util;

/**
 * Activity pop-ups: the material of an activity the user last finished on a web page.
 */
public class EimPopupActUtil {

    /** The id of the activity material the page reported finished, or null. */
    public static String finishedMaterialId;

    private EimPopupActUtil() {
    }
}
