/*
 * A Serializable bean of getter and setter pairs. It can travel as an Intent or Bundle extra,
 * serves as the request body of DiscoverService.sendColleagueShare, and arrives nested in each
 * CirclePost.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * An item shared into the colleague circle: its title, description, link and image, and the
 * resource it stands for (id and type, e.g. KM or els).
 */
public class ColleagueShare implements Serializable {

    /**
     * A fixed id lets serialized forms stay readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    private String shareTitle;
    private String shareDescription;
    private String shareUrl;
    private String imageUrl;
    private String resourceId;
    private String resourceType;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public String toString() {
        // Title "A", description "B", url "u", image "i", type "KM" and id "7" give
        // "A\nB\nu\ni\nKM 7". A null field prints as "null".
        return shareTitle + "\n" + shareDescription + "\n" + shareUrl + "\n" + imageUrl + "\n"
                + resourceType + " " + resourceId;
    }
}
