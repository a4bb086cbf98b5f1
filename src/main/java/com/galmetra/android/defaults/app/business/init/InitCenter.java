package com.galmetra.android.defaults.app.business.init;

import android.content.Context;

/**
 * Work that starts once a user is logged in. The push and IM services are not part of this build,
 * so there is nothing to start yet.
 */
public class InitCenter {

    public static void initAfterLogin(Context context) {
    }
}
