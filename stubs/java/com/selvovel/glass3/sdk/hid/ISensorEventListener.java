/*
 * Stand-in for the glasses' service contract (a device that can't be had here), written by hand in
 * AIDL's generated form: the interface and its in-process Stub, with the members the library calls.
 * The service calls it with each sensor reading.
 */
package com.selvovel.glass3.sdk.hid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISensorEventListener extends IInterface {

    abstract class Stub extends Binder implements ISensorEventListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onSensorChanged(int type, int x, int y, int z) throws RemoteException;
}
