/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the app's handle on the WeChat app. See
 * WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    /** The API level of the WeChat app on the device, 0 without one. */
    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
