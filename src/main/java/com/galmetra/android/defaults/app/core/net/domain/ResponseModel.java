package com.galmetra.android.defaults.app.core.net.domain;

/**
 * The server's answer: code 1001 with result on success, or another code with msg.
 */
public class ResponseModel<T> {

    private int code;
    private String msg;
    private T result;
    private String verifyCode;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }

    public String getVerifyCode() {
        return verifyCode;
    }
}
