/*
 * Builds a new AppClientInfo on each call from the application instance: device id, device
 * description, OS version and the app's version name; nothing is cached, so each call queries them
 * again.
 */
package com.galmetra.android.defaults.uc.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.util.AppInfoUtil;

public class AppClientInfoUtil {

    public static AppClientInfo getAppClientInfo() {
        AppClientInfo appClientInfo = new AppClientInfo();
        appClientInfo.setDeviceId(DeviceInfoUtil.getDeviceId(MainApplication.getInstance()));
        appClientInfo.setDeviceInfo(DeviceInfoUtil.getDeviceInfo());
        appClientInfo.setOsVersion(DeviceInfoUtil.getPhoneOsVersion());
        appClientInfo.setAppVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
        return appClientInfo;
    }
}
