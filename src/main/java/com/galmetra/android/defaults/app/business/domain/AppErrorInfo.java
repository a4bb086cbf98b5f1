/*
 * Carries an error from the network layer to the screens, and is Parcelable so it can travel in an
 * Intent or Bundle. The Parcel constructor reads the four strings in the same order writeToParcel
 * writes them, and CREATOR lets the framework rebuild instances through that constructor.
 */
package com.galmetra.android.defaults.app.business.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An error as the screens show it: the server's code, its message, and the verify code it sent.
 */
public class AppErrorInfo implements Parcelable {

    private String errorCode;
    private String cause;
    private String verifyCode;
    /**
     * An extra string payload that is not set by throwableToAppErrorInfo.
     */
    private String data;

    public AppErrorInfo() {
    }

    /**
     * The read order must match writeToParcel field for field; swapping two lines in only one of
     * the methods would put values into the wrong fields. Null strings survive the round trip.
     */
    protected AppErrorInfo(Parcel in) {
        errorCode = in.readString();
        cause = in.readString();
        verifyCode = in.readString();
        data = in.readString();
    }

    /**
     * Parcelable needs this static field to recreate objects and arrays from a Parcel.
     */
    public static final Creator<AppErrorInfo> CREATOR = new Creator<AppErrorInfo>() {
        @Override
        public AppErrorInfo createFromParcel(Parcel in) {
            return new AppErrorInfo(in);
        }

        @Override
        public AppErrorInfo[] newArray(int size) {
            return new AppErrorInfo[size];
        }
    };

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorCode);
        dest.writeString(cause);
        dest.writeString(verifyCode);
        dest.writeString(data);
    }
}
