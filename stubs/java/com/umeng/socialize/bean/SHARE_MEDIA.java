/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry here serves: the share
 * platforms the app names. See ShareAction.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("wxsession", "微信"),
    WEIXIN_CIRCLE("wxtimeline", "朋友圈"),
    MORE("more", "更多"),
    SMS("sms", "短信"),
    EMAIL("email", "邮件"),
    FLICKR("flickr", "Flickr"),
    FOURSQUARE("foursquare", "Foursquare"),
    TUMBLR("tumblr", "Tumblr"),
    POCKET("pocket", "Pocket"),
    PINTEREST("pinterest", "Pinterest"),
    LINKEDIN("linkedin", "LinkedIn"),
    INSTAGRAM("instagram", "Instagram"),
    GOOGLEPLUS("gooleplus", "Google+"),
    YNOTE("ynote", "有道云笔记"),
    EVERNOTE("evernote", "印象笔记");

    private final String name;
    private final String showWord;

    SHARE_MEDIA(String name, String showWord) {
        this.name = name;
        this.showWord = showWord;
    }

    /** The platform's key, as the SDK names it. */
    public String getName() {
        return name;
    }

    /** The platform's label on the share board. */
    public String getShowWord() {
        return showWord;
    }

    /** The platforms served by the WeChat app. */
    public boolean isWeChat() {
        return this == WEIXIN || this == WEIXIN_CIRCLE;
    }
}
