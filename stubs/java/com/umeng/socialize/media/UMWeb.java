/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): a web link to share. See ShareAction.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
