package com.galmetra.android.defaults.see.domain;

/**
 * What a recognised image points to, as its target carries it (JSON): the resource's type, sub
 * type, id or url, and the corp it belongs to.
 */
public class ArCallBackResult {

    private String resourceType;
    private String subResourceType;
    private String corpCode;
    private String resourceId;
    private String resourceUrl;

    public String getResourceType() {
        return resourceType;
    }

    public String getSubResourceType() {
        return subResourceType;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }
}
