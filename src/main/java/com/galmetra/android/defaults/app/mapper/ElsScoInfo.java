/*
 * Describes one chapter of a course: its ids, display name and order, plus the video and lecture
 * urls it plays. The fields are boxed or String, so any value the server leaves out stays null.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * A chapter (SCO) of a course: its name and order, and what it plays (video, lecture page).
 */
public class ElsScoInfo implements Serializable {

    private String courseId;
    private String scoId;
    private String scoName;
    /**
     * Kept as a string, so comparing two values orders them as text and not as numbers.
     */
    private String showOrder;
    private String videoUrl;
    private String lectureUrl;
    private Boolean isChapter;
    /**
     * May be null when the server gives no threshold.
     */
    private Integer minStudyTime;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getScoId() {
        return scoId;
    }

    public void setScoId(String scoId) {
        this.scoId = scoId;
    }

    public String getScoName() {
        return scoName;
    }

    public void setScoName(String scoName) {
        this.scoName = scoName;
    }

    public String getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLectureUrl() {
        return lectureUrl;
    }

    /**
     * Has a setter but no getter in this class.
     */
    public void setIsChapter(Boolean isChapter) {
        this.isChapter = isChapter;
    }

    /** The play time, in ms, that completes a two-screen chapter. */
    public Integer getMinStudyTime() {
        return minStudyTime;
    }
}
