package com.galmetra.android.defaults.app.business.constants;

/**
 * Addresses of the app's H5 pages on the host.
 */
public class GlobalH5UrlDefine {

    /** Protocol of the H5 pages; the server sets it after login. */
    public static String wxProtocol = "http://";
}
