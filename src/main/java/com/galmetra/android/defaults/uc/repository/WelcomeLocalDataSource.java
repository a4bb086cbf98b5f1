/*
 * Stores the cloud setting as one Gson JSON string in shared preferences and parses it again on
 * each getter call, so every flag reflects the latest saveCloudSetting.
 */
package com.galmetra.android.defaults.uc.repository;

import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;

/**
 * The corp's cloud setting as the last login loaded it.
 */
public class WelcomeLocalDataSource {

    private static final String CLOUD_SETTING = "CLOUD_SETTING";

    public static void saveCloudSetting(CloudSetting cloudSetting) {
        TbcSharedpreferences.save(CLOUD_SETTING, new Gson().toJson(cloudSetting));
    }

    private static CloudSetting getCloudSetting() {
        CloudSetting cloudSetting = new Gson().fromJson(TbcSharedpreferences.get(CLOUD_SETTING, ""), CloudSetting.class);
        // A null from Gson is replaced by a new CloudSetting, so the getters below never
        // dereference null and read that object's defaults instead.
        return cloudSetting == null ? new CloudSetting() : cloudSetting;
    }

    public static boolean getEnableAR() {
        return getCloudSetting().isEnableAR();
    }

    public static boolean getEnableMicroListen() {
        return getCloudSetting().isEnableMicroListen();
    }

    public static boolean getEnabledColleague() {
        return getCloudSetting().isEnableColleague();
    }
}
