package com.selvovel.glass3.framework.hid;

/**
 * Receives the glasses' sensor readings on the main thread; type is one of the SENSOR_TYPE_*
 * flags of {@link SensorClient}.
 */
public interface SensorListener {

    void onSensorChanged(int type, int x, int y, int z);
}
