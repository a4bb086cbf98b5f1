package com.galmetra.android.defaults.els.domain;

/**
 * A course of the study tab's lists (the newest, the recommended): its id, title and cover.
 */
public class LatestCourseInfo {

    private String id;
    private String courseTitle;
    private String coverImgUrl;

    public String getId() {
        return id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }
}
