/*
 * Stand-in for the glasses' service contract (a device that can't be had here), written by hand in
 * AIDL's generated form: the interface and its in-process Stub, with the members the library calls.
 * The set* calls answer 0 on success; getCurrentScreenStatus answers -1 (none), 0 (sync) or
 * 1 (overlay), and startCaptureScreen takes 0 for sync and 1 for overlay capture.
 */
package com.selvovel.glass3.sdk.lcd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILCDServiceAIDL extends IInterface {

    abstract class Stub extends Binder implements ILCDServiceAIDL {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    int setLuminance(int luminance) throws RemoteException;

    int setSwitch(boolean enable) throws RemoteException;

    int setRoll(int rotate) throws RemoteException;

    LCDInfo getLCDInfo() throws RemoteException;

    boolean mSyncScreenIsRunning() throws RemoteException;

    boolean mOverlayScreenIsRunning() throws RemoteException;

    int getCurrentScreenStatus() throws RemoteException;

    void startCaptureScreen(int displayId) throws RemoteException;

    void stopWorkingCaptureScreen() throws RemoteException;

    void prepareCaptureWidget(ICaptureWidgetRecordCallback callback) throws RemoteException;
}
