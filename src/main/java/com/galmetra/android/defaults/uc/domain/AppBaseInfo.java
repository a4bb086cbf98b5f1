package com.galmetra.android.defaults.uc.domain;

import java.util.Map;

/**
 * What the server tells the app after login.
 */
public class AppBaseInfo {

    private String h5Protocol;
    private Map<String, Boolean> snapshotForbidMap;
    private boolean canShowImall;
    private boolean canShowMc;
    private boolean canShowLink;

    public String getH5Protocol() {
        return h5Protocol;
    }

    /** For each module key, whether screenshots are banned there. */
    public Map<String, Boolean> getSnapshotForbidMap() {
        return snapshotForbidMap;
    }

    public boolean isCanShowImall() {
        return canShowImall;
    }

    public boolean isCanShowMc() {
        return canShowMc;
    }

    public boolean isCanShowLink() {
        return canShowLink;
    }
}
