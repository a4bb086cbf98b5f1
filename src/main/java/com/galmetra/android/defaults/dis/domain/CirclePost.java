package com.galmetra.android.defaults.dis.domain;

/**
 * A post of the colleague circle: the poster's name and face ("" when the colleague has none) and
 * the item shared.
 */
public class CirclePost {

    private String userName;
    private String face;
    private ColleagueShare share;

    public String getUserName() {
        return userName;
    }

    public String getFace() {
        return face;
    }

    public ColleagueShare getShare() {
        return share;
    }
}
