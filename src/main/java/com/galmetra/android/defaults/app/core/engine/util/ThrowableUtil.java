/*
 * Maps any failure to an AppErrorInfo that holds a code and a message to show.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.net.domain.AppOpenException;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

/**
 * Turns a failed call into the AppErrorInfo that the screens show.
 */
public class ThrowableUtil {

    public static AppErrorInfo throwableToAppErrorInfo(Throwable throwable) {
        AppErrorInfo appErrorInfo = new AppErrorInfo();
        // A server error keeps its own code, message and verify code; for example
        // AppOpenException("1002", msg) gives errorCode "1002".
        if (throwable instanceof AppOpenException) {
            AppOpenException exception = (AppOpenException) throwable;
            appErrorInfo.setErrorCode(exception.getCode());
            appErrorInfo.setCause(exception.getMessage());
            appErrorInfo.setVerifyCode(exception.getVerifyCode());
        } else {
            // Any other throwable, such as a network failure, becomes code "-1" with the generic
            // request error text, and its verify code stays null.
            appErrorInfo.setErrorCode("-1");
            appErrorInfo.setCause(ResourcesUtils.getString(R.string.request_error));
        }
        return appErrorInfo;
    }
}
