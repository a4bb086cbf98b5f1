package com.galmetra.android.defaults.app.mapper;

/**
 * The user's study record of a course: its rate (0-100) and, for a course studied as a whole, the
 * time studied (ms).
 */
public class ElsCourseStudyRecord {

    private String courseId;
    private Integer studyRate;
    private Long studyTime;

    public ElsCourseStudyRecord(String courseId, Integer studyRate, Long studyTime) {
        this.courseId = courseId;
        this.studyRate = studyRate;
        this.studyTime = studyTime;
    }

    public String getCourseId() {
        return courseId;
    }

    public Integer getStudyRate() {
        return studyRate;
    }

    public Long getStudyTime() {
        return studyTime;
    }
}
