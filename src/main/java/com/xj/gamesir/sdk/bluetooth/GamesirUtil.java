/*
 * Static helpers: a device-name filter, an integration check that logs the first missing
 * permission or service component, and a short call-stack logger. checkIntegrationSDK only logs
 * and returns nothing. It stops at the first missing permission or at the first of the two leading
 * services, while the BLE service is checked last and its absence is only logged.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.xj.gamesir.sdk.bluetooth.ble.BluetoothBLeService;
import com.xj.gamesir.sdk.floatwindow.FloatWindowService;

import java.util.List;

public class GamesirUtil {
	public static String LOGTAG = "gamesir";
	
	/**
	 * Passes only a non-empty name that contains the GAMESIR text in any case and contains neither
	 * "ble" nor "gcm" in any case, so a name with "BLE" anywhere is rejected even if it contains
	 * the constant.
	 */
	public static boolean checkHidDeviceName(String name) {
		return !TextUtils.isEmpty(name) && name.toLowerCase().contains(Constants.GAMESIR.toLowerCase()) && !name.toLowerCase().contains("ble") && !name.toLowerCase().contains("gcm");
	}
	
	public static void checkIntegrationSDK(Context context) {
		if (!hasPermission(context, "android.permission.BLUETOOTH")) {
			Log.e(LOGTAG, "has not get android.permission.BLUETOOTH");
			return;
		}
		if (!hasPermission(context, "android.permission.BLUETOOTH_ADMIN")) {
			Log.e(LOGTAG, "has not get android.permission.BLUETOOTH_ADMIN");
			return;
		}
		if (!hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
			Log.e(LOGTAG, "has not get android.permission.ACCESS_COARSE_LOCATION");
			return;
		}
		if (!hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
			Log.e(LOGTAG, "has not get android.permission.ACCESS_FINE_LOCATION");
			return;
		}
		if (!hasPermission(context, "android.permission.SYSTEM_ALERT_WINDOW")) {
			Log.e(LOGTAG, "has not get android.permission.SYSTEM_ALERT_WINDOW");
			return;
		}
		if (!hasPermission(context, "android.permission.INTERNET")) {
			Log.e(LOGTAG, "has not get android.permission.INTERNET");
			return;
		}
		if (!hasService(context, GamesirService.class)) {
			Log.e(LOGTAG, "has not get com.xj.gamesir.sdk.bluetooth.GamesirService");
			return;
		}
		if (!hasService(context, FloatWindowService.class)) {
			Log.e(LOGTAG, "has not get com.xj.gamesir.sdk.floatwindow.FloatWindowService");
			return;
		}
		if (!hasService(context, BluetoothBLeService.class)) {
			LogUtil.e(LOGTAG, "has not get com.xj.gamesir.sdk.bluetooth.ble.BluetoothBLeService");
		}
		
	}

	private static boolean hasPermission(Context context, String name) {
		// 0 is PackageManager.PERMISSION_GRANTED; any other result counts as missing.
		return context.checkCallingOrSelfPermission(name) == 0;
	}
	
	/**
	 * Checks only that the manifest declares the service, so that an explicit Intent resolves to
	 * it; whether the service is running is not checked.
	 */
	private static boolean hasService(Context context, Class serviceName) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentServices(new Intent(context, serviceName), PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * Starts at index 1 to skip this method's own frame and caps depth at 5, so at most four
	 * callers are logged.
	 */
	public static void printCallStack() {
		StackTraceElement[] list = (new Throwable()).getStackTrace();

		if (list != null) {
			final int depth = 5 < list.length ? 5 : list.length;
			String info = "callstack:\n";
			for (int i = 1; i < depth; ++i) {
				info = info + list[i].getClassName() + "/"
						+ list[i].getFileName() + "/"
						+ list[i].getMethodName() + "\n";
			}

            LogUtil.d(GamesirUtil.LOGTAG, info);
		}
	}
}
