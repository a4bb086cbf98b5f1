/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): a WeChat mini-program card (its page
 * link for old WeChat versions, the program's path and original id). See ShareAction.
 */
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    private String path;
    private String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
