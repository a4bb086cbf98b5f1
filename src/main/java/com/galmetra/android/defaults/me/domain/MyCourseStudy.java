package com.galmetra.android.defaults.me.domain;

/**
 * A course the user studies: currentStepRate is the share of its steps done, in percent.
 */
public class MyCourseStudy {

    private String courseId;
    private String courseName;
    private double currentStepRate;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public double getCurrentStepRate() {
        return currentStepRate;
    }
}
