package com.galmetra.android.defaults.app.mapper;

/**
 * A module of the app the user may open: its code, name, kind and entry page.
 */
public class MobileApp {

    private String appCode;
    private String appName;
    private String appType;
    private String appUrl;
    private String iconUrl;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
