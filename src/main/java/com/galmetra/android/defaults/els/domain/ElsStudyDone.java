package com.galmetra.android.defaults.els.domain;

/**
 * The result of an H5 course, as its page reports it (JSON): score, coins and cash earned. Each is
 * null when the page leaves it out.
 */
public class ElsStudyDone {

    private Double score;
    private Double transAmount;
    private Double coinAmount;

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Double getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(Double transAmount) {
        this.transAmount = transAmount;
    }

    public Double getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(Double coinAmount) {
        this.coinAmount = coinAmount;
    }
}
