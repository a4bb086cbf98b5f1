/*
 * Forwards sensor requests from app code to a remote sensor service over a binder and brings
 * sensor events back to the app. Each app-side SensorListener is paired in mSensorList with one
 * ISensorEventListener stub and a bitmask of the sensor types it asked for. Registering the same
 * listener again reuses that stub and sends the merged mask to the service. The stub reposts every
 * event onto the main looper before calling the listener. Each call first checks that the binder
 * is alive and returns false or null when it is not or when the remote call throws; release
 * unregisters all stubs and empties the map.
 */
package com.selvovel.glass3.framework.hid;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.selvovel.glass3.sdk.hid.AcceleratorGyroAttribute;
import com.selvovel.glass3.sdk.hid.CompassAttribute;
import com.selvovel.glass3.sdk.hid.ISensorEventListener;
import com.selvovel.glass3.sdk.hid.ISensorServiceAIDL;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SensorClient implements ISensorClient {

    /**
     * Remote service that every call goes through; a null or dead binder makes each method return
     * its default value without calling it.
     */
    private ISensorServiceAIDL mISensorServiceAIDL;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by the app listener; the value holds the stub the service knows and the combined type
     * mask, so a listener registered twice keeps its first stub.
     */
    private ConcurrentMap<SensorListener, SensorInfo> mSensorList = new ConcurrentHashMap<>();

    /**
     * Type codes are single bits so they can be ORed into one mask, e.g. compass plus accelerator
     * is 0x01 | 0x02 = 0x03 and all three is 0x07.
     */
    public static final int SENSOR_TYPE_COMPASS = 0x01;
    public static final int SENSOR_TYPE_ACCELERATOR = 0x02;
    public static final int SENSOR_TYPE_GYROSCOPE = 0x04;


    public SensorClient(ISensorServiceAIDL iSensorServiceAIDL) {
        this.mISensorServiceAIDL = iSensorServiceAIDL;
    }

    /**
     * Per-listener record; its type field is rewritten in place when the same listener registers
     * for another sensor.
     */
    private static class SensorInfo {
        ISensorEventListener.Stub sensorEventListener;
        int type;

        public SensorInfo(ISensorEventListener.Stub sensorEventListener, int type) {
            this.sensorEventListener = sensorEventListener;
            this.type = type;
        }

    }

    @Override
    public boolean registerSensorLister(final int sensorType, final SensorListener listener) {
        boolean result = false;

        if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
            try {
                ISensorEventListener.Stub sensorEventListener = null;
                int oldType = 0;
                int newType = sensorType;
                // First registration for this listener: build a new stub and store it with the
                // requested type as given.
                if (!mSensorList.containsKey(listener)) {
                    sensorEventListener = new ISensorEventListener.Stub() {
                        @Override
                        public void onSensorChanged(final int type, final int x, final int y, final int z) throws RemoteException {
                            // Binder callbacks arrive on a binder thread, so the event is posted
                            // to the main looper and the listener runs on the UI thread.
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onSensorChanged(type, x, y, z);
                                    }
                                }
                            });

                        }
                    };
                    mSensorList.put(listener, new SensorInfo(sensorEventListener, sensorType));
                } else {
                    sensorEventListener = mSensorList.get(listener).sensorEventListener;
                    oldType = mSensorList.get(listener).type;
                    // Merge rule: a single stored type gains the new bits, and a two-type mask
                    // gains only the one type it lacks. Examples: stored 0x01, asked 0x04 gives
                    // 0x05; stored 0x05, asked 0x02 gives 0x07; stored 0x03, asked 0x01 falls to
                    // the else branch and stays 0x03.
                    if (oldType == SENSOR_TYPE_ACCELERATOR
                            || oldType == SENSOR_TYPE_COMPASS
                            || oldType == SENSOR_TYPE_GYROSCOPE
                            || (oldType == 0x03 && sensorType == SENSOR_TYPE_GYROSCOPE)
                            || (oldType == 0x05 && sensorType == SENSOR_TYPE_ACCELERATOR)
                            || (oldType == 0x06 && sensorType == SENSOR_TYPE_COMPASS)) {
                        newType = oldType | sensorType;
                    } else {
                        // otherwise keep the already registered sensor types
                        newType = oldType;
                    }
                    // The stored mask is updated before the service call, so it holds the merged
                    // value whatever the service answers.
                    mSensorList.get(listener).type = newType;
                }
                // The service gets the full merged mask with the same stub each time, not just the
                // newly requested type; a RemoteException leaves result false.
                result = mISensorServiceAIDL.registerSensorLister(newType, sensorEventListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    @Override
    public boolean unregisterSensorListener(SensorListener listener) {
        boolean result = false;

        if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
            // A listener that was never registered returns false without a remote call.
            if (mSensorList.containsKey(listener)) {
                try {
                    // The entry is removed before the remote call, so it is gone locally even if
                    // the service call throws.
                    ISensorEventListener.Stub eventListener = mSensorList.remove(listener).sensorEventListener;
                    result = mISensorServiceAIDL.unregisterSensorListener(eventListener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public CompassAttribute getCompassAttribute() {
        CompassAttribute compassAttribute = null;
        if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
            try {
                compassAttribute = mISensorServiceAIDL.getCompassAttribute();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return compassAttribute;
    }

    @Override
    public AcceleratorGyroAttribute getAcceleratorGyroAttribute() {
        AcceleratorGyroAttribute attribute = null;
        if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
            try {
                attribute = mISensorServiceAIDL.getAcceleratorGyroAttribute();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return attribute;
    }

    @Override
    public boolean setCompassSwitch(boolean open) {
        boolean result = false;

        if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
            try {
                // The service reports status as an int where 0 means success; any other code, a
                // dead binder or a RemoteException yields false.
                if (mISensorServiceAIDL.setCompassSwitch(open) == 0) {
                    result = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean setAcceleratorSwitch(boolean open) {
        boolean result = false;

        if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
            try {
                if (mISensorServiceAIDL.setAcceleratorSwitch(open) == 0) {
                    result = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean setAcceleratorFSR(int fsr) {
        boolean result = false;

        if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
            try {
                // The FSR value is passed through unchecked; any range limit is left to the
                // service.
                if (mISensorServiceAIDL.setAcceleratorFSR(fsr) == 0) {
                    result = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean setGyroSwitch(boolean open) {
        boolean result = false;

        if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
            try {
                if (mISensorServiceAIDL.setGyroSwitch(open) == 0) {
                    result = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean setGyroFSR(int fsr) {
        boolean result = false;

        if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
            try {
                if (mISensorServiceAIDL.setGyroFSR(fsr) == 0) {
                    result = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void release() {
        // The binder check sits inside the loop, so a dead binder skips each stub instead of
        // stopping the pass; the map is cleared in every case, even when nothing could be
        // unregistered remotely.
        if (mSensorList != null) {
            for (Map.Entry<SensorListener, SensorInfo> entry : mSensorList.entrySet()) {
                ISensorEventListener.Stub eventListener = entry.getValue().sensorEventListener;
                try {
                    if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive()) {
                        mISensorServiceAIDL.unregisterSensorListener(eventListener);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mSensorList.clear();
        }
    }
}
