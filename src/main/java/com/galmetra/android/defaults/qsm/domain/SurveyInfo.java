package com.galmetra.android.defaults.qsm.domain;

/**
 * A survey the user is asked to answer; status is the user's state (ACCOMPLISH, ABOLISH, ...).
 */
public class SurveyInfo {

    private String id;
    private String name;
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
