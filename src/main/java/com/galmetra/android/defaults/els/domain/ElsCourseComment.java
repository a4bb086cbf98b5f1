package com.galmetra.android.defaults.els.domain;

/**
 * A comment in a course's discussion: who wrote it, and what.
 */
public class ElsCourseComment {

    private String userName;
    private String content;

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }
}
