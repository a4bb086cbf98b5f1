package com.galmetra.android.defaults.app.mapper;

/**
 * A novice (coin) task of the user: its code, whether it is done, what it asks, and whether the
 * user is still new enough to be awarded for it.
 */
public class NoviceTask {

    private String coinTaskName;
    private Boolean accountTaskStatus;
    private String taskDescription;
    private Boolean newUser;

    public NoviceTask(String coinTaskName, Boolean accountTaskStatus, String taskDescription) {
        this.coinTaskName = coinTaskName;
        this.accountTaskStatus = accountTaskStatus;
        this.taskDescription = taskDescription;
    }

    public String getCoinTaskName() {
        return coinTaskName;
    }

    public Boolean getAccountTaskStatus() {
        return accountTaskStatus;
    }

    public void setAccountTaskStatus(Boolean accountTaskStatus) {
        this.accountTaskStatus = accountTaskStatus;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public Boolean getNewUser() {
        return newUser;
    }

    public void setNewUser(Boolean newUser) {
        this.newUser = newUser;
    }
}
