package com.galmetra.android.defaults.ems.domain;

/**
 * An exam the user takes part in; status is the user's state (PASS, END, JUDGING, ...).
 */
public class ExamInfo {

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
