/*
 * Stand-in for a parcelable of the glasses' service contract (a device that can't be had here).
 * The accelerometer's and gyroscope's state: switches and full-scale ranges (g, degrees/s).
 */
package com.selvovel.glass3.sdk.hid;

import android.os.Parcel;
import android.os.Parcelable;

public class AcceleratorGyroAttribute implements Parcelable {

    public final boolean acceleratorEnabled;
    public final int acceleratorFSR;
    public final boolean gyroEnabled;
    public final int gyroFSR;

    public AcceleratorGyroAttribute(boolean acceleratorEnabled, int acceleratorFSR, boolean gyroEnabled, int gyroFSR) {
        this.acceleratorEnabled = acceleratorEnabled;
        this.acceleratorFSR = acceleratorFSR;
        this.gyroEnabled = gyroEnabled;
        this.gyroFSR = gyroFSR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(acceleratorEnabled ? 1 : 0);
        dest.writeInt(acceleratorFSR);
        dest.writeInt(gyroEnabled ? 1 : 0);
        dest.writeInt(gyroFSR);
    }

    public static final Creator<AcceleratorGyroAttribute> CREATOR = new Creator<AcceleratorGyroAttribute>() {
        @Override
        public AcceleratorGyroAttribute createFromParcel(Parcel in) {
            return new AcceleratorGyroAttribute(in.readInt() != 0, in.readInt(), in.readInt() != 0, in.readInt());
        }

        @Override
        public AcceleratorGyroAttribute[] newArray(int size) {
            return new AcceleratorGyroAttribute[size];
        }
    };
}
