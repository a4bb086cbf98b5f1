package com.galmetra.android.defaults.app.utils;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.mc.character.StringUtils;

/**
 * Links of the app's H5 pages.
 */
public class LinkUtil {

    /** The link with the user's session and the channel it is opened from. */
    public static String getFormatLink(String url, String channel) {
        if (StringUtils.isBlank(url)) {
            return url;
        }
        StringBuilder link = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
        link.append("sessionId=").append(MainApplication.getSessionId());
        link.append("&corpCode=").append(MainApplication.getCorpCode());
        if (StringUtils.isNotEmpty(channel)) {
            link.append("&channel=").append(channel);
        }
        return link.toString();
    }

    /** A link on the app's host in full: a path gets the host's protocol and address. */
    public static String getLinkUrl(String url) {
        if (url != null && url.startsWith("/")) {
            return GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + url;
        }
        return url;
    }
}
