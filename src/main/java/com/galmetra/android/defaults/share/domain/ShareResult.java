package com.galmetra.android.defaults.share.domain;

/**
 * How a share ended, as the page's appShareCallBack gets it in JSON: shareState is success, fail or
 * cancel; shareType the platform's key (ShareMedia.mediaMap).
 */
public class ShareResult {

    private String shareState;
    private String shareType;

    public String getShareState() {
        return shareState;
    }

    public void setShareState(String shareState) {
        this.shareState = shareState;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
}
