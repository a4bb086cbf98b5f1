package com.selvovel.glass3.framework.lcd;

import android.content.Context;
import android.os.RemoteException;
import android.view.Surface;
import android.view.View;

import com.selvovel.glass3.framework.lcd.listener.IOnRequestCaptureListener;
import com.selvovel.glass3.sdk.lcd.LCDInfo;

/**
 * The glasses' display: brightness, power, rotation, its info, and the capture of a view
 * (overlay) or of the main screen (sync) onto it.
 */
public interface ILCDClient {

    Surface getSurface();

    boolean setLuminance(int luminance);

    boolean setSwitch(boolean enable);

    boolean setRoll(int rotate);

    LCDInfo getLCDInfo();

    void createCaptureScreen(Context context, View widget, IOnRequestCaptureListener listener) throws Exception;

    void createCaptureScreen(Context context, View widget) throws Exception;

    void createCaptureScreen(Context context) throws RemoteException;

    void stopCaptureScreen() throws RemoteException;

    boolean syncScreenIsRunning();

    boolean overlayScreenIsRunning();

    ScreenStatus getCurrentScreenStatus();
}
