/*
 * Holds the session and the logged-in user in static fields that any code reaches through
 * MainApplication's static methods. onCreate stores the instance and restores the saved server
 * host before any screen runs. The user is read from preferences as JSON on first access and then
 * cached. setUserInfo updates the cache and the stored copy together, so the two agree. The corp
 * code, user id and face URL all come from that user and fall back to "" when none is stored.
 * Session id, secret key and the show flags live only in memory and are lost with the process,
 * while the remember-password choice is saved.
 */
package com.galmetra.android.defaults;

import android.app.Application;
import android.content.Context;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;

/**
 * The application and the state of the logged-in user. The user is kept as JSON under CURRENTUSER.
 */
public class MainApplication extends Application {

    /**
     * Set in onCreate, so getInstance and getContext return null if they are called before the
     * application has been created.
     */
    private static MainApplication instance;

    private static String sessionId;
    private static String secretKey;
    private static UserInfo userInfo;
    private static boolean isShowCurrent;
    private static boolean isShowLink;
    private static boolean isShowRanking;
    private static boolean isshowFuLiShe;

    /** Cleared while the start-up ad image is downloading. */
    public static boolean isAdFileDownloadFinished = true;

    /** The push service's token for this device. */
    public static String device_token = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A host saved under ENV_HOST_KEY replaces the built-in one. With nothing saved, the
        // current value is passed as the default and stays.
        AppEnvConstants.host = TbcSharedpreferences.get(AppEnvConstants.ENV_HOST_KEY, AppEnvConstants.host);
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        MainApplication.sessionId = sessionId;
    }

    public static String getSecretKey() {
        return secretKey;
    }

    public static void setSecretKey(String secretKey) {
        MainApplication.secretKey = secretKey;
    }

    public static UserInfo getUserInfo() {
        // Only a null cache triggers a read, so after one successful parse later calls reuse the
        // same object. While nothing is stored, the preference is read again on every call.
        if (userInfo == null) {
            String json = TbcSharedpreferences.get("CURRENTUSER", "");
            if (StringUtils.isNotEmpty(json)) {
                userInfo = new Gson().fromJson(json, UserInfo.class);
            }
        }
        return userInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        MainApplication.userInfo = userInfo;
        // The cache is set first, so getUserInfo returns this object without parsing it again.
        // Passing null clears the cached user as well.
        TbcSharedpreferences.save("CURRENTUSER", userInfo == null ? null : new Gson().toJson(userInfo));
    }

    public static String getCorpCode() {
        return getUserInfo() == null ? "" : getUserInfo().getCorpCode();
    }

    public static String getCurrentUserId() {
        return getUserInfo() == null ? "" : getUserInfo().getUserId();
    }

    public static String getFaceUrl() {
        return getUserInfo() == null ? "" : getUserInfo().getFaceUrl();
    }

    public static boolean isIsRememberPassword() {
        return TbcSharedpreferences.get("REMEMBER_PASSWORD", false);
    }

    public static void setIsRememberPassword(boolean isRememberPassword) {
        TbcSharedpreferences.save("REMEMBER_PASSWORD", isRememberPassword);
    }

    public static boolean isIsShowCurrent() {
        return isShowCurrent;
    }

    public static void setIsShowCurrent(boolean isShowCurrent) {
        MainApplication.isShowCurrent = isShowCurrent;
    }

    public static boolean isIsShowLink() {
        return isShowLink;
    }

    public static void setIsShowLink(boolean isShowLink) {
        MainApplication.isShowLink = isShowLink;
    }

    public static boolean isIsShowRanking() {
        return isShowRanking;
    }

    public static void setIsShowRanking(boolean isShowRanking) {
        MainApplication.isShowRanking = isShowRanking;
    }

    public static boolean isshowFuLiShe() {
        return isshowFuLiShe;
    }

    public static void setIsshowFuLiShe(boolean isshowFuLiShe) {
        MainApplication.isshowFuLiShe = isshowFuLiShe;
    }

    /** The protocol of the app's H5 pages, as the server gives it ("http" or "https"). */
    public static void setLinkHttps(String h5Protocol) {
        if (StringUtils.isNotBlank(h5Protocol)) {
            GlobalH5UrlDefine.wxProtocol = h5Protocol.replace("://", "") + "://";
        }
    }
}
