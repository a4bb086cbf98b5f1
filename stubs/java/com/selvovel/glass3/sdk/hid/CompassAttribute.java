/*
 * Stand-in for a parcelable of the glasses' service contract (a device that can't be had here).
 * The compass's state.
 */
package com.selvovel.glass3.sdk.hid;

import android.os.Parcel;
import android.os.Parcelable;

public class CompassAttribute implements Parcelable {

    public final boolean enabled;

    public CompassAttribute(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enabled ? 1 : 0);
    }

    public static final Creator<CompassAttribute> CREATOR = new Creator<CompassAttribute>() {
        @Override
        public CompassAttribute createFromParcel(Parcel in) {
            return new CompassAttribute(in.readInt() != 0);
        }

        @Override
        public CompassAttribute[] newArray(int size) {
            return new CompassAttribute[size];
        }
    };
}
