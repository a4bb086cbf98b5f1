package com.galmetra.android.defaults.me.domain;

/**
 * A coin award the server recorded for a finished task.
 */
public class OpenMcCoinLog {

    private String taskCode;
    private int coinAmount;

    public String getTaskCode() {
        return taskCode;
    }

    public int getCoinAmount() {
        return coinAmount;
    }
}
