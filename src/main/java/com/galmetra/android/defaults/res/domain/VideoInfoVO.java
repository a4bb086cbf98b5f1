package com.galmetra.android.defaults.res.domain;

/**
 * A short video: its name and file, the course it belongs to (if any), its like and collect counts
 * and whether the user liked or collected it.
 */
public class VideoInfoVO {

    private String id;
    private String videoName;
    private String videoUrl;
    private String courseId;
    private int agreeCount;
    private int collectCount;
    private boolean agreed;
    private boolean collected;

    public String getId() {
        return id;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        this.agreeCount = agreeCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
