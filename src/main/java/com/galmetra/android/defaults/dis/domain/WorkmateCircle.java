package com.galmetra.android.defaults.dis.domain;

/**
 * The colleague circle's news for a user: how many posts are unread and the face of the latest
 * poster ("NO_FACE_URL" when that colleague has no face, blank when nothing is unread).
 */
public class WorkmateCircle {

    private String count;
    private String face;

    public String getCount() {
        return count;
    }

    public String getFace() {
        return face;
    }
}
