/*
 * Describes the newest app release the server reports: its version, whether the upgrade is forced,
 * its notes and its download url. It has getters only, so the fields stay null or false unless
 * filled from outside this class.
 */
package com.galmetra.android.defaults.app.business.domain;

/**
 * The newest release of the app.
 */
public class AppVersion {

    private String version;
    private boolean forceUpgrade;
    private String releaseNotes;
    private String url;

    public String getVersion() {
        return version;
    }

    public boolean getForceUpgrade() {
        return forceUpgrade;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public String getUrl() {
        return url;
    }
}
