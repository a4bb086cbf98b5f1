package com.galmetra.android.defaults.see.util;

import com.galmetra.android.defaults.app.utils.LinkUtil;

/**
 * Addresses of the AR scan's pages.
 */
public class SeeUtil {

    /** The page that tells how to scan. */
    public static String getHelpUrl() {
        return LinkUtil.getLinkUrl("/see/mobile/help.html");
    }
}
