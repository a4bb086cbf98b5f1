/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk; the served opensdk,
 * com.tencent.mm.opensdk, has another package). Payment is billing, so this stand-in never pays:
 * sendReq keeps the request it is given (sent()) and no payment result ever comes back. As on a
 * device without the WeChat app (as here), getWXAppSupportAPI answers 0 and sendReq false;
 * installedSupportApi models a WeChat app of that API level, which takes requests but still pays
 * nothing.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    /** API level of the WeChat app on the device; 0: none (as here). */
    public static int installedSupportApi = 0;

    private static final List<BaseReq> SENT = new ArrayList<>();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered = appId;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return isWXAppInstalled();
            }

            @Override
            public void unregisterApp() {
                registered = null;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installedSupportApi > 0;
            }

            @Override
            public int getWXAppSupportAPI() {
                return installedSupportApi;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                synchronized (SENT) {
                    SENT.add(req);
                }
                return isWXAppInstalled() && registered != null && req.checkArgs();
            }
        };
    }

    /** The requests the app has sent, oldest first. */
    public static List<BaseReq> sent() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    /** Forgets the sent requests and takes the WeChat app off the device again. */
    public static void reset() {
        synchronized (SENT) {
            SENT.clear();
        }
        installedSupportApi = 0;
    }
}
