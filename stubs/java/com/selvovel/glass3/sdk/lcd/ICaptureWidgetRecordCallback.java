/*
 * Stand-in for the glasses' service contract (a device that can't be had here), written by hand in
 * AIDL's generated form: the interface and its in-process Stub, with the members the library calls.
 * The service calls it as a view capture is prepared and begins.
 */
package com.selvovel.glass3.sdk.lcd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.Surface;

public interface ICaptureWidgetRecordCallback extends IInterface {

    abstract class Stub extends Binder implements ICaptureWidgetRecordCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onPrepareCaptureWidgetRecordSuccessed(Surface surface) throws RemoteException;

    void onPrepareCaptureWidgetRecordFailed() throws RemoteException;

    void onBeginCaptured() throws RemoteException;
}
