package com.selvovel.glass3.framework.hid;

import com.selvovel.glass3.sdk.hid.AcceleratorGyroAttribute;
import com.selvovel.glass3.sdk.hid.CompassAttribute;

/**
 * The glasses' sensors: register listeners by sensor mask, read the attributes, switch the sensors
 * and set their full-scale ranges.
 */
public interface ISensorClient {

    boolean registerSensorLister(int sensorType, SensorListener listener);

    boolean unregisterSensorListener(SensorListener listener);

    CompassAttribute getCompassAttribute();

    AcceleratorGyroAttribute getAcceleratorGyroAttribute();

    boolean setCompassSwitch(boolean open);

    boolean setAcceleratorSwitch(boolean open);

    boolean setAcceleratorFSR(int fsr);

    boolean setGyroSwitch(boolean open);

    boolean setGyroFSR(int fsr);
}
