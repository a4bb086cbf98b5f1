package com.galmetra.android.defaults.map.domain;

/**
 * A learning map of the user: complete is the finished share of its stages in percent ("100" when
 * the user has graduated), currentStageId the stage the user is on.
 */
public class RoadMapProjectInfo {

    private String id;
    private String name;
    private String complete;
    private String currentStageId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getComplete() {
        return complete;
    }

    public String getCurrentStageId() {
        return currentStageId;
    }
}
