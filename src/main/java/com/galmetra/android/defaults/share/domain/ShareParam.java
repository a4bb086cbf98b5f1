package com.galmetra.android.defaults.share.domain;

/**
 * What a page asks to share (JSON from the page's socializeShare call): the link, its title and
 * description, and the thumbnail's URL.
 */
public class ShareParam {

    private String webpageUrl;
    private String title;
    private String descr;
    private String thumbImageUrl;

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }
}
