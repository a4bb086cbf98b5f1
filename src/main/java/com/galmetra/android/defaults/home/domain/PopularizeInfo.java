package com.galmetra.android.defaults.home.domain;

/**
 * A promotion: the start-up ad or a banner, with its image and the page it links to.
 */
public class PopularizeInfo {

    private String imagePath;
    private String subFileName2;
    private String linkUrl;
    private String linkTitle;
    private String id;
    private String linkType;
    private String resourceId;

    public String getImagePath() {
        return imagePath;
    }

    public String getSubFileName2() {
        return subFileName2;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getId() {
        return id;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getResourceId() {
        return resourceId;
    }
}
