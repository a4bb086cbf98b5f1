/*
 * Writes an ANDROID_ID into Robolectric's secure settings and checks that getDeviceId returns it
 * unchanged.
 */
package com.galmetra.android.defaults.app.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilTest {

    @Test
    public void withNoPhoneIdAndOnlyTheMacPlaceholderTheDeviceIdIsTheAndroidId() {
        Context context = RuntimeEnvironment.getApplication();
        // The device id must match this value exactly, with nothing added or transformed.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21e0b7d4a6");
        assertEquals("5f3a9c21e0b7d4a6", DeviceInfoUtil.getDeviceId(context));
    }
}
