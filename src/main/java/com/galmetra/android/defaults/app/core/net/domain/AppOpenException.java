package com.galmetra.android.defaults.app.core.net.domain;

/**
 * A failed server call: the server's code, the message to show, and the verify code it asks for.
 */
public class AppOpenException extends RuntimeException {

    private final String code;
    private final String verifyCode;

    public AppOpenException(String code, String msg) {
        this(code, msg, null);
    }

    public AppOpenException(String code, String msg, String verifyCode) {
        super(msg);
        this.code = code;
        this.verifyCode = verifyCode;
    }

    public String getCode() {
        return code;
    }

    public String getVerifyCode() {
        return verifyCode;
    }
}
