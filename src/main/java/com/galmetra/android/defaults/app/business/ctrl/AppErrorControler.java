package com.galmetra.android.defaults.app.business.ctrl;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;

/**
 * Server codes that the app handles itself instead of the calling screen.
 */
public class AppErrorControler {

    /** The session is gone: the app starts again from its launcher, which logs in anew. */
    public static final int SESSION_INVALID = 1002;

    public static boolean handlerSpecialError(int code) {
        if (code != SESSION_INVALID) {
            return false;
        }
        MainApplication.setSessionId(null);
        Context context = MainApplication.getInstance();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        return true;
    }
}
