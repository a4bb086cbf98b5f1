/*
 * Holds one chapter's progress for the user, keyed by scoId and courseId. Every field is a boxed
 * type with a setter, so a new record starts with all values null and callers fill it in.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * The user's study record of a chapter (SCO): the furthest position played (ms), its length, and
 * whether it is complete.
 */
public class ElsScoStudyRecord {

    private String scoId;
    private String courseId;
    /**
     * In milliseconds, as is duration, so comparing the two shows how much of the chapter has been
     * played.
     */
    private Integer currentPosition;
    private Integer duration;
    private Boolean studyComplete;

    public String getScoId() {
        return scoId;
    }

    public void setScoId(String scoId) {
        this.scoId = scoId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public Integer getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(Integer currentPosition) {
        this.currentPosition = currentPosition;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Boolean getStudyComplete() {
        return studyComplete;
    }

    public void setStudyComplete(Boolean studyComplete) {
        this.studyComplete = studyComplete;
    }
}
