package com.galmetra.android.defaults.me.domain;

/**
 * The user's score, level and coins as the "me" page shows them.
 */
public class UserStatistics {

    private int totalScore;
    private int coinAmount;
    private int levelNumber;

    public int getTotalScore() {
        return totalScore;
    }

    public int getCoinAmount() {
        return coinAmount;
    }

    public int getLevelNumber() {
        return levelNumber;
    }
}
