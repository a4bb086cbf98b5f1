/*
 * Reports device facts: an OS version label, brand and model, a device identifier, the status bar
 * height and total RAM. getDeviceId tries the telephony id, then the Wi-Fi MAC, then ANDROID_ID,
 * stopping at the first non-empty value. getTotalMemorySize parses the first line of /proc/meminfo
 * and converts kilobytes to gigabytes.
 */
package com.galmetra.android.defaults.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DeviceInfoUtil {

	public static String getPhoneOsVersion() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getDeviceInfo() {
		return Build.BRAND + " "  + Build.MODEL;
	}

	/**
	 * 获取设备编号
	 * @param context
	 * @return
	 */
	@SuppressLint("MissingPermission")
	public static String getDeviceId(Context context) {
		String deviceId = null;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Any exception, such as a missing phone permission, leaves deviceId null so the
			// fallbacks below run.
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String macAddress = wifi.getConnectionInfo().getMacAddress();
		// Since Android 6 every app reads this same placeholder in place of the real address.
		if (TextUtils.isEmpty(deviceId) && !"02:00:00:00:00:00".equals(macAddress)) {
			deviceId = macAddress;
		}

		// Last fallback; the result can still be null if every source fails.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}

		return deviceId;
	}


    public static int getStatusBarHeight(Context context){
    	Resources resources=context.getResources();
    	// getIdentifier returns 0 when the dimension is absent, and getDimensionPixelSize then
    	// throws Resources.NotFoundException.
    	int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

	/**
	 * <p> @Description: 获取手机总内存</p>
	 * <p> @param context</p>
	 * @return double Gb, 如 1.96
	 */
	public static double getTotalMemorySize(Context context) {
		final String FILE_MEMORY_INFO = "/proc/meminfo";// 系统内存信息文件
		double initial_memory = 0;// 手机内存

		File file = new File(FILE_MEMORY_INFO);

		FileInputStream fileInputStream = null;
		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;
		try {
			fileInputStream = new FileInputStream(file);
			reader = new InputStreamReader(fileInputStream);
			bufferedReader = new BufferedReader(reader);

			// The first line has the form "MemTotal: 2055208 kB".
			String memoryLine = bufferedReader.readLine();

			// beginIndex
			int begin = memoryLine.indexOf(':');
			// endIndex
			int end = memoryLine.indexOf('k');
			// Takes the text between ':' and 'k' and divides the kB value by 1024*1024; e.g.
			// 2055208 / 1048576 ≈ 1.96 GB.
			initial_memory = Double.parseDouble(memoryLine.substring(begin + 1, end).trim()) / (1024 * 1024);
		} catch (Exception e) {
			// On any failure, including a null or malformed line, the method returns 0.
			e.printStackTrace();
		} finally {
            // Closes from the outermost reader inward; closing the BufferedReader already closes
            // the streams under it, and the later closes have no further effect.
            try {
                if (null != bufferedReader) {
                    bufferedReader.close();
                }

                if (null != reader) {
                    reader.close();
                }

                if (null != fileInputStream) {
					fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
			}
		}

		return initial_memory;
	}

}
