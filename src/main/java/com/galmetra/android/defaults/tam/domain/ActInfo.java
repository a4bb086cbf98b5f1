package com.galmetra.android.defaults.tam.domain;

/**
 * An offline activity as the discover tab lists it.
 */
public class ActInfo {

    private String activityName;

    public String getActivityName() {
        return activityName;
    }
}
