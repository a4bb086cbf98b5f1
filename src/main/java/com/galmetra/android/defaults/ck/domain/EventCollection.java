/*
 * A write-only bean: it has setters and no getters, so its values leave the app only as the
 * request body that CkService.ck sends. The fields keep their names as they stand because the
 * body's keys follow them. Any field left unset stays null.
 */
package com.galmetra.android.defaults.ck.domain;

/**
 * One usage event as the collection server takes it.
 */
public class EventCollection {

    private String appId;
    private String corpCode;
    private String version;
    private String osVersion;
    private String terminal;
    private String deviceInfo;
    private String userId;
    /**
     * Session and user are set separately on each event; nothing here fills them in from the
     * application.
     */
    private String sessionId;
    private String eventId;
    private String channel;
    /**
     * param1 to param3 are free text slots whose meaning depends on the eventId.
     */
    private String param1;
    private String param2;
    private String param3;
    /**
     * Boxed rather than primitive, so an event can leave the number out as null instead of sending
     * 0.
     */
    private Float paramFloat;
    /**
     * A Long in spite of its name, so whole numbers beyond the int range still fit.
     */
    private Long paramInt;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void setParamFloat(Float paramFloat) {
        this.paramFloat = paramFloat;
    }

    public void setParamInt(Long paramInt) {
        this.paramInt = paramInt;
    }
}
