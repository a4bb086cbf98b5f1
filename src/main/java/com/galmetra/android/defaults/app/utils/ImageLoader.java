/*
 * Each method hands a url to Glide with one resource as both placeholder and error image, so a
 * failed load leaves that placeholder in place. The two plain overloads let Glide set the image
 * itself. The round variants ask for a Bitmap instead and wrap it in a RoundedBitmapDrawable
 * before it reaches the view.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Loads the app's images from their urls, the placeholder showing until then (or for good, when
 * there is no url).
 */
public class ImageLoader {

    /**
     * Passing the fragment ties the request to the fragment's lifecycle rather than to its
     * activity's.
     */
    public static void setImageView(ImageView imageView, String url, int placeholder, Fragment fragment) {
        Glide.with(fragment).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void setImageView(ImageView imageView, String url, int placeholder, Context context) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /** A round image, as for a face. */
    public static void setRoundImageView(final ImageView imageView, String url, int placeholder, final Context context) {
        // asBitmap makes Glide deliver a Bitmap, which BitmapImageViewTarget needs so setResource
        // can wrap it.
        Glide.with(context).load(url).asBitmap().placeholder(placeholder).error(placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        drawable.setCircular(true);
                        // Setting the wrapped drawable here stands in for the target's default of
                        // setting the plain bitmap, which would show it unrounded.
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /** A cover with rounded corners. */
    public static void setRoundCornerCoverImage(final ImageView imageView, String url, int placeholder) {
        // The context is taken from the view, so callers need not pass one and the request follows
        // that view's context.
        final Context context = imageView.getContext();
        Glide.with(context).load(url).asBitmap().placeholder(placeholder).error(placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius is 8dp in pixels: a density of 2.0 gives 16 px and a density
                        // of 3.0 gives 24 px.
                        drawable.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }
}
