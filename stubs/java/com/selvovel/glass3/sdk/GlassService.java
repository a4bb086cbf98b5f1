/*
 * Stand-in for the glasses' system service (a device that can't be had here), run in process: it
 * implements the sensor and display contracts, keeps the registered listeners with their sensor
 * masks, the switches, ranges, brightness, power and rotation, and runs the capture states (none,
 * sync, overlay), calling back as the device would. Its binders are local, so calls are direct.
 */
package com.selvovel.glass3.sdk;

import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.selvovel.glass3.sdk.hid.AcceleratorGyroAttribute;
import com.selvovel.glass3.sdk.hid.CompassAttribute;
import com.selvovel.glass3.sdk.hid.ISensorEventListener;
import com.selvovel.glass3.sdk.hid.ISensorServiceAIDL;
import com.selvovel.glass3.sdk.lcd.ICaptureWidgetRecordCallback;
import com.selvovel.glass3.sdk.lcd.ILCDServiceAIDL;
import com.selvovel.glass3.sdk.lcd.LCDInfo;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlassService {

    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;
    private static final int[] ACCELERATOR_FSR = {2, 4, 8, 16};
    private static final int[] GYRO_FSR = {250, 500, 1000, 2000};
    private static final int[] ROLL = {0, 90, 180, 270};

    private final Map<ISensorEventListener, Integer> mListeners = new ConcurrentHashMap<>();
    // compass, accelerator, gyroscope, indexed by the bit of their sensor type
    private final boolean[] mSensorOn = {true, true, true};
    private int mAcceleratorFSR = 2;
    private int mGyroFSR = 250;

    private int mLuminance = 128;
    private boolean mLcdOn = true;
    private int mRoll;
    private int mStatus = -1;
    private ICaptureWidgetRecordCallback mCapture;
    private ImageReader mReader;
    private volatile boolean mAlive = true;

    public final ISensorServiceAIDL.Stub sensor = new ISensorServiceAIDL.Stub() {
        // Reports mAlive, so it turns false once kill() runs, while Android's Binder, which these
        // local Stubs are, reports true for any local binder.
        @Override
        public boolean isBinderAlive() {
            return mAlive;
        }

        @Override
        public boolean registerSensorLister(int type, ISensorEventListener listener) {
            if (listener == null || type < 1 || type > 7) return false;
            mListeners.put(listener, type);
            return true;
        }

        @Override
        public boolean unregisterSensorListener(ISensorEventListener listener) {
            return listener != null && mListeners.remove(listener) != null;
        }

        // Unlike the lcd methods, the sensor methods never call checkAlive, so they keep answering
        // after kill(), whereas Android throws DeadObjectException for calls to a binder whose
        // process has died.
        @Override
        public CompassAttribute getCompassAttribute() {
            return new CompassAttribute(mSensorOn[0]);
        }

        @Override
        public AcceleratorGyroAttribute getAcceleratorGyroAttribute() {
            return new AcceleratorGyroAttribute(mSensorOn[1], mAcceleratorFSR, mSensorOn[2], mGyroFSR);
        }

        @Override
        public int setCompassSwitch(boolean open) {
            mSensorOn[0] = open;
            return 0;
        }

        @Override
        public int setAcceleratorSwitch(boolean open) {
            mSensorOn[1] = open;
            return 0;
        }

        @Override
        public int setAcceleratorFSR(int fsr) {
            if (!contains(ACCELERATOR_FSR, fsr)) return -1;
            mAcceleratorFSR = fsr;
            return 0;
        }

        @Override
        public int setGyroSwitch(boolean open) {
            mSensorOn[2] = open;
            return 0;
        }

        @Override
        public int setGyroFSR(int fsr) {
            if (!contains(GYRO_FSR, fsr)) return -1;
            mGyroFSR = fsr;
            return 0;
        }
    };

    public final ILCDServiceAIDL.Stub lcd = new ILCDServiceAIDL.Stub() {
        @Override
        public boolean isBinderAlive() {
            return mAlive;
        }

        @Override
        public int setLuminance(int luminance) throws RemoteException {
            checkAlive();
            if (luminance < 0 || luminance > 255) return -1;
            mLuminance = luminance;
            return 0;
        }

        @Override
        public int setSwitch(boolean enable) throws RemoteException {
            checkAlive();
            mLcdOn = enable;
            return 0;
        }

        @Override
        public int setRoll(int rotate) throws RemoteException {
            checkAlive();
            if (!contains(ROLL, rotate)) return -1;
            mRoll = rotate;
            return 0;
        }

        @Override
        public LCDInfo getLCDInfo() throws RemoteException {
            checkAlive();
            return new LCDInfo(WIDTH, HEIGHT, mLuminance, mLcdOn, mRoll);
        }

        @Override
        public boolean mSyncScreenIsRunning() throws RemoteException {
            return getCurrentScreenStatus() == 0;
        }

        @Override
        public boolean mOverlayScreenIsRunning() throws RemoteException {
            return getCurrentScreenStatus() == 1;
        }

        @Override
        public int getCurrentScreenStatus() throws RemoteException {
            checkAlive();
            return mStatus;
        }

        /** 0 mirrors the main screen; 1 starts recording the prepared capture surface. */
        @Override
        public void startCaptureScreen(int displayId) throws RemoteException {
            checkAlive();
            if (displayId == 0) {
                mStatus = 0;
            } else if (displayId == 1 && mCapture != null) {
                mStatus = 1;
                mCapture.onBeginCaptured();
            }
        }

        @Override
        public void stopWorkingCaptureScreen() throws RemoteException {
            checkAlive();
            mStatus = -1;
            mCapture = null;
            if (mReader != null) {
                mReader.close();
                mReader = null;
            }
        }

        /** Hands the caller a surface of the panel's size to render into; fails while the display is off. */
        @Override
        public void prepareCaptureWidget(ICaptureWidgetRecordCallback callback) throws RemoteException {
            checkAlive();
            if (!mLcdOn) {
                callback.onPrepareCaptureWidgetRecordFailed();
                return;
            }
            if (mReader == null) mReader = ImageReader.newInstance(WIDTH, HEIGHT, PixelFormat.RGBA_8888, 2);
            mCapture = callback;
            callback.onPrepareCaptureWidgetRecordSuccessed(mReader.getSurface());
        }
    };

    /**
     * A reading of one sensor type, sent to each listener whose mask holds it while that sensor is on.
     */
    public void emit(int type, int x, int y, int z) throws RemoteException {
        if (!mSensorOn[Integer.numberOfTrailingZeros(type)]) return;
        for (Map.Entry<ISensorEventListener, Integer> entry : mListeners.entrySet()) {
            if ((entry.getValue() & type) != 0) entry.getKey().onSensorChanged(type, x, y, z);
        }
    }

    /** The device goes away: its binders are dead from now on. */
    public void kill() {
        mAlive = false;
    }

    private void checkAlive() throws DeadObjectException {
        if (!mAlive) throw new DeadObjectException();
    }

    private static boolean contains(int[] values, int value) {
        return Arrays.binarySearch(values, value) >= 0;
    }
}
