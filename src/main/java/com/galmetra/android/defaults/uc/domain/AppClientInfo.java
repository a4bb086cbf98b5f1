/*
 * Serves as the request body of UcService.login, describing the login client's id and the device,
 * OS and app versions a login comes from. It is filled only through setters and has no getters, so
 * it is sent whole.
 */
package com.galmetra.android.defaults.uc.domain;

/**
 * The device and app a login comes from.
 */
public class AppClientInfo {

    /**
     * This is the same id that UcService.refreshValidateCode takes when it issues a verify code
     * for this client.
     */
    private String accessLoginId;
    private String deviceId;
    private String deviceInfo;
    private String osVersion;
    private String appVersion;
    private String clientVersion;
    private String osFlag;

    public void setAccessLoginId(String accessLoginId) {
        this.accessLoginId = accessLoginId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setOsFlag(String osFlag) {
        this.osFlag = osFlag;
    }
}
