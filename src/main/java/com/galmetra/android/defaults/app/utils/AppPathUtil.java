package com.galmetra.android.defaults.app.utils;

import android.content.Context;

import java.io.File;

public class AppPathUtil {

    /** The folder of the app's downloaded images. */
    public static File getImageDiskCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        return dir;
    }
}
