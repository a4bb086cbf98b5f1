/*
 * Checks SensorClient against a GlassService test double: listeners registered by sensor-type
 * mask, delivery of readings, sensor settings, release, and the false or null answers when a value
 * is refused or the service is missing or dead. glass.emit produces a reading whose delivery is
 * posted to the main looper, so nothing arrives until the looper is idled. Each delivered reading
 * is recorded in got as "type:x,y,z", and got is never cleared within a test, so later assertions
 * see earlier readings too.
 */
package com.selvovel.glass3.framework.hid;

import static android.os.Looper.getMainLooper;
import static com.selvovel.glass3.framework.hid.SensorClient.SENSOR_TYPE_ACCELERATOR;
import static com.selvovel.glass3.framework.hid.SensorClient.SENSOR_TYPE_COMPASS;
import static com.selvovel.glass3.framework.hid.SensorClient.SENSOR_TYPE_GYROSCOPE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.selvovel.glass3.sdk.GlassService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SensorClientTest {

    /**
     * JUnit builds a new instance for each test, so the service, client and recorded readings
     * start fresh every time.
     */
    private final GlassService glass = new GlassService();
    private final SensorClient client = new SensorClient(glass.sensor);
    private final List<String> got = new ArrayList<>();
    private final SensorListener listener = new SensorListener() {
        @Override
        public void onSensorChanged(int type, int x, int y, int z) {
            got.add(type + ":" + x + "," + y + "," + z);
        }
    };

    /**
     * Emits a reading of 1, 2, 3 for the type, runs pending main-looper work and returns the whole
     * list so far.
     */
    private List<String> deliver(int type) throws Exception {
        glass.emit(type, 1, 2, 3);
        shadowOf(getMainLooper()).idle();
        return got;
    }

    @Test
    public void readingsReachTheListenerOnTheMainThreadUntilUnregistered() throws Exception {
        assertTrue(client.registerSensorLister(SENSOR_TYPE_COMPASS, listener));
        glass.emit(SENSOR_TYPE_COMPASS, 10, 20, 30);
        glass.emit(SENSOR_TYPE_GYROSCOPE, 4, 5, 6);
        // Before the looper runs nothing has arrived; afterwards only the registered compass
        // reading is there, and the gyroscope reading is dropped.
        assertEquals(Collections.emptyList(), got);
        shadowOf(getMainLooper()).idle();
        assertEquals(asList("1:10,20,30"), got);

        assertTrue(client.registerSensorLister(SENSOR_TYPE_GYROSCOPE, listener));
        // Registering the same listener for another type adds that type, and the list still holds
        // the earlier compass entry.
        assertEquals(asList("1:10,20,30", "4:1,2,3"), deliver(SENSOR_TYPE_GYROSCOPE));

        assertTrue(client.setCompassSwitch(false));
        assertTrue(client.setGyroFSR(500));
        // Settings written through the client are read back from the attribute objects.
        assertFalse(client.getCompassAttribute().enabled);
        assertEquals(500, client.getAcceleratorGyroAttribute().gyroFSR);

        assertTrue(client.unregisterSensorListener(listener));
        // After unregistering, a new reading leaves the count at 2.
        assertEquals(2, deliver(SENSOR_TYPE_GYROSCOPE).size());
    }

    @Test
    public void aTwoSensorMaskWidensOnlyByItsMissingBit() throws Exception {
        // The listener first holds compass and accelerator; a second mask of compass and gyroscope
        // does not add gyroscope, while registering gyroscope alone does.
        client.registerSensorLister(SENSOR_TYPE_COMPASS | SENSOR_TYPE_ACCELERATOR, listener);
        client.registerSensorLister(SENSOR_TYPE_COMPASS | SENSOR_TYPE_GYROSCOPE, listener);
        assertEquals(Collections.emptyList(), deliver(SENSOR_TYPE_GYROSCOPE));
        client.registerSensorLister(SENSOR_TYPE_GYROSCOPE, listener);
        assertEquals(asList("4:1,2,3"), deliver(SENSOR_TYPE_GYROSCOPE));
    }

    @Test
    public void releaseUnregistersEveryListener() throws Exception {
        SensorListener other = new SensorListener() {
            @Override
            public void onSensorChanged(int type, int x, int y, int z) {
                got.add("other");
            }
        };
        client.registerSensorLister(SENSOR_TYPE_ACCELERATOR, listener);
        client.registerSensorLister(SENSOR_TYPE_ACCELERATOR, other);
        client.release();
        // After release neither listener gets the accelerator reading, and the client no longer
        // knows the first listener.
        assertEquals(Collections.emptyList(), deliver(SENSOR_TYPE_ACCELERATOR));
        assertFalse(client.unregisterSensorListener(listener));
    }

    @Test
    public void refusedValueUnknownListenerAndMissingOrDeadServiceAnswerFalseOrNull() throws Exception {
        // 3 is refused as an accelerator range, and a listener that was never registered cannot be
        // removed.
        assertFalse(client.setAcceleratorFSR(3));
        assertFalse(client.unregisterSensorListener(listener));
        glass.kill();
        // A client built on null and one whose service was killed give the same false and null
        // answers.
        for (SensorClient c : asList(new SensorClient(null), client)) {
            assertFalse(c.registerSensorLister(SENSOR_TYPE_COMPASS, listener));
            assertFalse(c.setGyroSwitch(true));
            assertNull(c.getCompassAttribute());
            assertNull(c.getAcceleratorGyroAttribute());
        }
    }
}
