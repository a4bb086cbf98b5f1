/*
 * Holds the logged-in user's profile. The only setters are for password and lastLoginTime, so the
 * other fields are filled from outside this class.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * The logged-in user as the server gives it; the app adds the DES-encrypted password and the login time.
 */
public class UserInfo {

    private String userId;
    private String corpCode;
    private String loginName;
    private String userName;
    private String faceUrl;
    /**
     * Holds the encrypted form that the app sets through setPassword.
     */
    private String password;
    /**
     * 0 until setLastLoginTime is called.
     */
    private long lastLoginTime;
    private boolean adminRole;

    public String getUserId() {
        return userId;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getUserName() {
        return userName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public boolean isAdminRole() {
        return adminRole;
    }
}
