package com.galmetra.android.defaults.me.util;

import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * Helpers of the "me" page: its functions (modules such as the welfare mall) and the language the
 * user chose for the H5 pages.
 */
public class MeUtil {

    /**
     * The entry page of a function: the module's own link from the user's module list, else its
     * default page on the host.
     */
    public static String getFunctionLink(String appCode) {
        for (MobileApp mobileApp : MobileAppLocalDataSource.getMobileAppList()) {
            if (appCode.equals(mobileApp.getAppCode()) && StringUtils.isNotEmpty(mobileApp.getAppUrl())) {
                return mobileApp.getAppUrl();
            }
        }
        return "/" + appCode + "/mobile/index.do";
    }

    /** The function's name from the user's module list ("" when the user lacks it). */
    public static String getFunctionTitle(String appCode) {
        return MobileAppUtil.getAppDefaultName(appCode, null);
    }

    /** The query suffix telling an H5 page the chosen language (saved by MeChangeLanguageActivity). */
    public static String appendLanguageCookie() {
        return "&languageCookie=" + TbcSharedpreferences.get("languageCookie", "zh_CN");
    }
}
