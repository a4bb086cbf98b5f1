/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): an image, from a URL or the app's
 * resources. See ShareAction.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {

    private final int resId;

    public UMImage(Context context, String imageUrl) {
        super(imageUrl);
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        super(null);
        this.resId = resId;
    }

    /** The image's URL, or null for a resource image. */
    public String asUrlImage() {
        return url;
    }

    /** The resource of a resource image, or 0. */
    public int getResId() {
        return resId;
    }
}
