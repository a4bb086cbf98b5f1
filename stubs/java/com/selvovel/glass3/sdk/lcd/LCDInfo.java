/*
 * Stand-in for a parcelable of the glasses' service contract (a device that can't be had here).
 * The display's panel size in pixels, brightness, power and rotation (degrees).
 */
package com.selvovel.glass3.sdk.lcd;

import android.os.Parcel;
import android.os.Parcelable;

public class LCDInfo implements Parcelable {

    public final int width;
    public final int height;
    public final int luminance;
    public final boolean on;
    public final int roll;

    public LCDInfo(int width, int height, int luminance, boolean on, int roll) {
        this.width = width;
        this.height = height;
        this.luminance = luminance;
        this.on = on;
        this.roll = roll;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(luminance);
        dest.writeInt(on ? 1 : 0);
        dest.writeInt(roll);
    }

    public static final Creator<LCDInfo> CREATOR = new Creator<LCDInfo>() {
        @Override
        public LCDInfo createFromParcel(Parcel in) {
            return new LCDInfo(in.readInt(), in.readInt(), in.readInt(), in.readInt() != 0, in.readInt());
        }

        @Override
        public LCDInfo[] newArray(int size) {
            return new LCDInfo[size];
        }
    };
}
