/*
 * Stand-in for the glasses' service contract (a device that can't be had here), written by hand in
 * AIDL's generated form: the interface and its in-process Stub, with the members the library calls.
 * The set* calls answer 0 on success.
 */
package com.selvovel.glass3.sdk.hid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISensorServiceAIDL extends IInterface {

    abstract class Stub extends Binder implements ISensorServiceAIDL {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    boolean registerSensorLister(int type, ISensorEventListener listener) throws RemoteException;

    boolean unregisterSensorListener(ISensorEventListener listener) throws RemoteException;

    CompassAttribute getCompassAttribute() throws RemoteException;

    AcceleratorGyroAttribute getAcceleratorGyroAttribute() throws RemoteException;

    int setCompassSwitch(boolean open) throws RemoteException;

    int setAcceleratorSwitch(boolean open) throws RemoteException;

    int setAcceleratorFSR(int fsr) throws RemoteException;

    int setGyroSwitch(boolean open) throws RemoteException;

    int setGyroFSR(int fsr) throws RemoteException;
}
