package com.galmetra.android.defaults.app.business.constants;

import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Addresses of the app's H5 pages on the host.
 */
public class GlobalH5UrlDefine {

    /** Protocol of the H5 pages; the server sets it after login. */
    public static String wxProtocol = "http://";

    /** The coin rules page. */
    public static String coinRuleUrl = "/mc/html/coin/mobile/coinRule.do";

    /** A race's detail page. */
    public static String raceDetailUrl = "/race/html/mobile/raceDetail.do";

    /** The study page of a course's chapter that is no video (web, SCO and SCORM chapters). */
    public static String elsCourseStudyUrl = "/els/html/mobile/courseStudy.do";

    /**
     * The page at that path on the host, for the user's corp and session; hasQuery tells whether
     * the path already carries a query.
     */
    public static String formatH5Url(String url, boolean hasQuery, String corpCode, String sessionId, String version) {
        return wxProtocol + AppEnvConstants.host + url + (hasQuery ? "&" : "?") + "corpCode=" + corpCode
                + "&eln_session_id=" + sessionId + "&mobileType=android&cloud_version=" + version;
    }

    /** Keeps the links a page opens inside the web view. */
    public static void setWebViewClient(X5WebView webView) {
        webView.setWebViewClient(new WebViewClient());
    }
}
