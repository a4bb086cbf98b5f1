package com.galmetra.android.defaults.dis.adapter;

/**
 * The colleague circle's list. It keeps the circle's cover image for the logged-in user; a logout
 * clears it.
 */
public class CircleAdapter {

    public static String circleBgUrl = "";
}
