package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * The server's answer whether the user may open a course, and the protocol its resources load by.
 */
public class ElsCourseVerification implements Serializable {

    private Boolean hasAuth;
    private String resourceProtocol;

    public Boolean getHasAuth() {
        return hasAuth;
    }

    public String getResourceProtocol() {
        return resourceProtocol;
    }
}
