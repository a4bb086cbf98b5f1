package com.galmetra.android.defaults.tam.domain;

/**
 * A sign-in the server recorded: its day, the days signed in a row, and the points it gave.
 */
public class UserSignInfo {

    private String signDate;
    private int continuousDays;
    private int point;

    public String getSignDate() {
        return signDate;
    }

    public int getContinuousDays() {
        return continuousDays;
    }

    public int getPoint() {
        return point;
    }
}
