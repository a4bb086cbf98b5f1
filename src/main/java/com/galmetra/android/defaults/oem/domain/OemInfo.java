package com.galmetra.android.defaults.oem.domain;

/**
 * An offline training the user is enrolled in: its time span (epoch ms) and the user's status.
 */
public class OemInfo {

    private String id;
    private String name;
    private long startTime;
    private long endTime;
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }
}
