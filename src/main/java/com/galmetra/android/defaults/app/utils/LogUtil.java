/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message or throwable into the
 * text "null" rather than passing null to Log.
 */
package com.galmetra.android.defaults.app.utils;

import android.util.Log;

public class LogUtil {

    /**
     * The tag used by the overloads that take none.
     */
    private static final String TAG = "galmetra";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
