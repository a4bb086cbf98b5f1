package com.galmetra.android.defaults.els.domain;

/**
 * A subject (a themed set of courses): its name, cover, how many courses it holds and how often it
 * was viewed.
 */
public class CourseSubjectInfo {

    private String id;
    private String subjectName;
    private Integer courseCount;
    private Double viewCount;
    private String coverImgSmallUrl;

    public String getId() {
        return id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public Integer getCourseCount() {
        return courseCount;
    }

    public Double getViewCount() {
        return viewCount;
    }

    public String getCoverImgSmallUrl() {
        return coverImgSmallUrl;
    }
}
