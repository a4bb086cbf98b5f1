package com.galmetra.android.defaults.headline.domain;

/**
 * A daily headline: its title and the page it links to.
 */
public class DailyHeadline {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
