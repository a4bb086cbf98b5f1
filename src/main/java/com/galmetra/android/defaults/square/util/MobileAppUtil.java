package com.galmetra.android.defaults.square.util;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

/**
 * The user's modules, as the login saved them: whether one is there, its name, and its pages.
 */
public class MobileAppUtil {

    private static List<MobileApp> sMobileApps;

    /** Keeps the module list of this login for the look-ups below. */
    public static void saveMaterialInfo(List<MobileApp> mobileApps) {
        sMobileApps = mobileApps;
    }

    private static MobileApp find(String appCode) {
        if (sMobileApps == null) {
            sMobileApps = MobileAppLocalDataSource.getMobileAppList();
        }
        for (MobileApp mobileApp : sMobileApps) {
            if (mobileApp.getAppCode() != null && mobileApp.getAppCode().equals(appCode)) {
                return mobileApp;
            }
        }
        return null;
    }

    public static boolean appIsExistByAppCode(String appCode) {
        return find(appCode) != null;
    }

    /** The module's name, or null when the user does not have it. */
    public static String getAppName(String appCode) {
        MobileApp mobileApp = find(appCode);
        return mobileApp == null ? null : mobileApp.getAppName();
    }

    /** The given name when there is one, else the module's own name. */
    public static String getAppDefaultName(String appCode, String appName) {
        if (StringUtils.isNotEmpty(appName)) {
            return appName;
        }
        String name = getAppName(appCode);
        return name == null ? "" : name;
    }

    /** The page of one resource of a module. */
    public static String getModelDetailLink(String appCode, String id) {
        return getModelDetailLink(appCode, id, null);
    }

    public static String getModelDetailLink(String appCode, String id, String type) {
        String link = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + "/" + appCode + "/mobile/detail.do?id=" + id;
        return StringUtils.isEmpty(type) ? link : link + "&type=" + type;
    }

    /** Opens the module's entry page in the in-app browser; from tells where the user came from. */
    public static void openDefaultApp(Activity activity, String appCode, String appName, String from) {
        MobileApp mobileApp = find(appCode);
        String url = mobileApp != null && StringUtils.isNotEmpty(mobileApp.getAppUrl())
                ? mobileApp.getAppUrl() : "/" + appCode + "/mobile/index.do";
        Intent intent = new Intent(activity, AppWebViewActivity.class);
        intent.putExtra("url", LinkUtil.getFormatLink(url, from));
        intent.putExtra("title", appName);
        intent.putExtra("appCode", appCode);
        activity.startActivity(intent);
    }
}
