package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * A course as the server describes it to the user: what it is, how it is studied (courseStandard),
 * and the user's state in it (courseStatus UNCHECKED when not selected, praise, collect, study rate).
 */
public class ElsCourseInfo implements Serializable {

    private String id;
    private String courseTitle;
    private String introduction;
    private String coverImgUrl;
    private String coverPath;
    private Boolean defaultCover;
    private String videoUrl;
    private String courseStatus;
    private String courseStandard;
    private String stepToGetScore;
    private Integer minStudyTime;
    private Boolean canDownload;
    private Boolean openDsc;
    private Boolean hasPraised;
    private Boolean hasCollect;
    private Integer studyRate;
    private Double score;
    private Double coursePeriod;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public Boolean getDefaultCover() {
        return defaultCover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public String getCourseStandard() {
        return courseStandard;
    }

    public String getStepToGetScore() {
        return stepToGetScore;
    }

    /** The study time, in ms, that completes a course studied as a whole. */
    public Integer getMinStudyTime() {
        return minStudyTime;
    }

    public Boolean getCanDownload() {
        return canDownload;
    }

    public Boolean getOpenDsc() {
        return openDsc;
    }

    public Boolean getHasPraised() {
        return hasPraised;
    }

    public Boolean getHasCollect() {
        return hasCollect;
    }

    /** The study rate (0-100) the server holds for the user. */
    public Integer getStudyRate() {
        return studyRate;
    }

    /** The credits the course gives. */
    public Double getScore() {
        return score;
    }

    /** The study hours the course counts. */
    public Double getCoursePeriod() {
        return coursePeriod;
    }
}
