package com.galmetra.android.defaults.app.business.init;

import android.app.Activity;
import android.content.Context;

/**
 * Work that stops when the app exits or the user logs out. The push and IM services are not part
 * of this build, so there is nothing to stop yet.
 */
public class ReleaseCenter {

    public static void releaseResourceWhenExitApp(Activity activity) {
    }

    public static void releaseResourceWhenLogoutApp(Context context) {
    }
}
