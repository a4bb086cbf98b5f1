/*
 * Serves as the request body of UcService.registerMobileAppRel: it names the app, corp and user,
 * and the device and push token that should receive the user's push messages.
 * deregisterMobileAppRel takes appId, corpCode and userId as query parameters instead.
 */
package com.galmetra.android.defaults.uc.domain;

/**
 * This device as a receiver of the user's push messages.
 */
public class MobileAppRel {

    private String appId;
    private String userId;
    private String osFlag;
    private String deviceId;
    private String token;
    private String corpCode;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOsFlag(String osFlag) {
        this.osFlag = osFlag;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }
}
