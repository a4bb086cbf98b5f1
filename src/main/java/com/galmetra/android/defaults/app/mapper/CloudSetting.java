/*
 * Holds the corp's app settings: feature switches and the study tab's banner list. The fields have
 * no setters apart from settingId, so they are filled from outside this class.
 */
package com.galmetra.android.defaults.app.mapper;

import com.galmetra.android.defaults.home.domain.PopularizeInfo;

import java.util.List;

/**
 * The corp's settings for the app: which features are on, and the banners of the study tab.
 */
public class CloudSetting {

    private String settingId;
    private boolean enableAR;
    private boolean enableMicroListen;
    private boolean enableColleague;
    /**
     * Boxed, unlike the other switches, so null (not sent) can be told apart from false.
     */
    private Boolean enabledCustomRank;
    private List<PopularizeInfo> popularizeList;

    public String getSettingId() {
        return settingId;
    }

    public void setSettingId(String settingId) {
        this.settingId = settingId;
    }

    public boolean isEnableAR() {
        return enableAR;
    }

    public boolean isEnableMicroListen() {
        return enableMicroListen;
    }

    public boolean isEnableColleague() {
        return enableColleague;
    }

    public Boolean getEnabledCustomRank() {
        return enabledCustomRank;
    }

    /**
     * May be null when the server sends no banners.
     */
    public List<PopularizeInfo> getPopularizeList() {
        return popularizeList;
    }
}
