/*
 * Detects whether a joystick-class input device is attached and finds a display name for it,
 * sharing results through static fields of MyWindowManager. Both public lookups shorten the raw
 * name with cutDeviceName and take product and vendor ids from InputDevice on API 19 and up, or
 * from a fresh InputInfoUtils parse of the kernel listing below that. They then search a JSON
 * array stored in the "config" preferences under "gamesir_gamesirlist", falling back to a built-in
 * array. The search first matches the shortened name against driveName, ignoring case, and then
 * matches pid and vid as hex values; the first hit's keyName is used.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.xj.gamesir.sdk.floatwindow.MyWindowManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class InputDeviceUtil {

	/**
	 * Only the first joystick found is handled: it sets isUSBConnnected and overwrites
	 * conn_dev_name with its shortened name, or with a keyName on a table match, and the method
	 * returns there. When no joystick is found, isUSBConnnected is cleared, and isHIDSupport is
	 * cleared if HID was marked connected and no device name equalled the conn_dev_name held on
	 * entry.
	 */
	public static void updateInputDeviceList(Context context) {
		int[] ids = InputDevice.getDeviceIds();
		boolean nameEqualsConnDevName = false ;
		for(int index = 0; index < ids.length; index++){
			InputDevice device = InputDevice.getDevice(ids[index]);
			if(device == null) return;
			// The comparison uses conn_dev_name as it was before this call; the flag is read only
			// on the no-joystick path, because the joystick branch always returns.
			if(device.getName().equals(MyWindowManager.conn_dev_name)){
				nameEqualsConnDevName = true ;
			}
			if(isStickJoy(device)){
				MyWindowManager.isUSBConnnected = true;
				MyWindowManager.conn_dev_name = InputDeviceUtil.cutDeviceName(device.getName());
				int gs_pid=0;
				int gs_vid=0;
				// Below API 19 the ids come from the kernel listing, matched by trimmed name; with
				// no match both ids stay 0.
				if (Build.VERSION.SDK_INT < 19) {
					InputInfoUtils inputUtils =  new InputInfoUtils();
					List<DeviceInfo> inlist = inputUtils.getInputDeviceList();
					for (DeviceInfo inf : inlist) {
						if (device.getName().trim().equals(inf.getName().trim())) {
							gs_pid = inf.getProduct();
							gs_vid = inf.getVendor();
							break;
						}
					}
				}
				else {
					gs_pid = device.getProductId();
					gs_vid = device.getVendorId();
				}
				LogUtil.d(GamesirUtil.LOGTAG ,"get pid = " + Integer.toHexString(gs_pid) + "  vid = "+ Integer.toHexString(gs_vid));

				// MODE_MULTI_PROCESS is added only above API 8, so writes to "config" from another
				// process are reread.
				SharedPreferences sp =  context.getSharedPreferences("config",Build.VERSION.SDK_INT > 8?Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE:Context.MODE_PRIVATE);
				String gamesirlist = sp.getString("gamesir_gamesirlist", "[{\"driveName\":\"Usb Joystick Usb Joystick\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4-AK47\",\"vid\":\"2358\",\"pid\":\"00d3\"},{\"driveName\":\"Gamesir-G2s\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4G2\",\"vid\":\"ffff\",\"pid\":\"046d\"},{\"driveName\":\"Gamesir-G2\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4G2\",\"vid\":\"ffff\",\"pid\":\"046d\"},{\"driveName\":\"xiaoji Gamesir-G2\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4G2\",\"vid\":\"05ac\",\"pid\":\"033c\"},{\"driveName\":\"Gamesir-G2s\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4G2\",\"vid\":\"05ac\",\"pid\":\"022c\"},{\"driveName\":\"Gamesir-G2u\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4\u84dd\u7259\",\"vid\":\"ffff\",\"pid\":\"046e\"},{\"driveName\":\"Gamesir-G2u\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4(2.4G)\",\"vid\":\"05ac\",\"pid\":\"022d\"},{\"driveName\":\"Gamesir-G3f\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4G3\",\"vid\":\"05ac\",\"pid\":\"055a\"},{\"driveName\":\"Gamesir-G3w\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4G3\",\"vid\":\"05ac\",\"pid\":\"055b\"},{\"driveName\":\"GameSir-G3\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4G3\",\"vid\":\"05ac\",\"pid\":\"046f\"},{\"driveName\":\"GameSir-G3s\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4G3\",\"vid\":\"05ac\",\"pid\":\"046f\"},{\"driveName\":\"GameSir-G3s\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4G3\",\"vid\":\"05ac\",\"pid\":\"033d\"}]");
				JSONArray list;
				try {
					list = new JSONArray(gamesirlist);
					for(int i = 0; i < list.length(); i++){
						// Name matching covers the whole table before any id matching, so a
						// driveName hit wins over a pid/vid hit that sits earlier in the array.
						if(MyWindowManager.conn_dev_name.equalsIgnoreCase(list.getJSONObject(i).getString("driveName"))) {
							MyWindowManager.conn_dev_name = (list.getJSONObject(i).getString("keyName"));
							return;
						}
					}
					for(int i = 0; i < list.length(); i++){
						// The stored hex strings are parsed and compared by value, so leading
						// zeros do not matter. For example, the stored "046d" equals pid 0x046d.
						if(hexIdEquals(list.getJSONObject(i).getString("pid"), gs_pid)
								&&hexIdEquals(list.getJSONObject(i).getString("vid"), gs_vid))
						{
							MyWindowManager.conn_dev_name = (list.getJSONObject(i).getString("keyName"));
							return;
						}
					}
				} catch (JSONException e) {
					// A malformed stored table leaves conn_dev_name as the shortened name while
					// USB stays marked connected.
					e.printStackTrace();
				}

				// Later devices are not examined once a joystick has been handled.
				return;
			}
		}
		if(MyWindowManager.isHIDConnnected && !nameEqualsConnDevName){
			MyWindowManager.isHIDSupport = false;
		}
		MyWindowManager.isUSBConnnected = false;
		return ;
	}

	/**
	 * Runs the same lookup as updateInputDeviceList without touching shared state; on no match or
	 * a JSON error it returns the shortened device name.
	 */
	public static String getDisplayName(Context context,InputDevice device){
		String name = InputDeviceUtil.cutDeviceName(device.getName());
		int gs_pid=0;
		int gs_vid=0;
		if (Build.VERSION.SDK_INT < 19) {
			InputInfoUtils inputUtils =  new InputInfoUtils();
			List<DeviceInfo> inlist = inputUtils.getInputDeviceList();
			for (DeviceInfo inf : inlist) {
				if (device.getName().trim().equals(inf.getName().trim())) {
					gs_pid = inf.getProduct();
					gs_vid = inf.getVendor();
					break;
				}
			}
		}
		else {
			gs_pid = device.getProductId();
			gs_vid = device.getVendorId();
		}


		SharedPreferences sp =  context.getSharedPreferences("config",Build.VERSION.SDK_INT > 8?Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE:Context.MODE_PRIVATE);
		String gamesirlist = sp.getString("gamesir_gamesirlist", "[{\"driveName\":\"Usb Joystick Usb Joystick\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4-AK47\",\"vid\":\"2358\",\"pid\":\"00d3\"},{\"driveName\":\"Gamesir-G2s\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4G2\",\"vid\":\"ffff\",\"pid\":\"046d\"},{\"driveName\":\"Gamesir-G2\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4G2\",\"vid\":\"ffff\",\"pid\":\"046d\"},{\"driveName\":\"xiaoji Gamesir-G2\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4G2\",\"vid\":\"05ac\",\"pid\":\"033c\"},{\"driveName\":\"Gamesir-G2s\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4G2\",\"vid\":\"05ac\",\"pid\":\"022c\"},{\"driveName\":\"Gamesir-G2u\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4\u84dd\u7259\",\"vid\":\"ffff\",\"pid\":\"046e\"},{\"driveName\":\"Gamesir-G2u\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4(2.4G)\",\"vid\":\"05ac\",\"pid\":\"022d\"},{\"driveName\":\"Gamesir-G3f\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4G3\",\"vid\":\"05ac\",\"pid\":\"055a\"},{\"driveName\":\"Gamesir-G3w\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4G3\",\"vid\":\"05ac\",\"pid\":\"055b\"},{\"driveName\":\"GameSir-G3\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4G3\",\"vid\":\"05ac\",\"pid\":\"046f\"},{\"driveName\":\"GameSir-G3s\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4G3\",\"vid\":\"05ac\",\"pid\":\"046f\"},{\"driveName\":\"GameSir-G3s\",\"keyName\":\"\u5c0f\u9e21\u624b\u67c4G3\",\"vid\":\"05ac\",\"pid\":\"033d\"}]");
		JSONArray list;
		try {
			list = new JSONArray(gamesirlist);
			for(int i = 0; i < list.length(); i++){
				if(name.equalsIgnoreCase(list.getJSONObject(i).getString("driveName"))) return list.getJSONObject(i).getString("keyName");
			}
			for(int i = 0; i < list.length(); i++){
				if(hexIdEquals(list.getJSONObject(i).getString("pid"), gs_pid)
						&&hexIdEquals(list.getJSONObject(i).getString("vid"), gs_vid)) return list.getJSONObject(i).getString("keyName");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return name;
	}
	/**
	 * Shortens a device name.
	 * Names containing "gamesir": when they also contain "xiaoji", the word after the first
	 * whitespace is kept; otherwise the first word is kept.
	 * Other names are returned unchanged.
	 */
	public static String cutDeviceName(String oldName){
		String ret = oldName;
		Pattern p;
		Matcher m;
		if(oldName.toLowerCase().contains("gamesir")){
			ret = oldName.trim();
			if(ret.toLowerCase().contains("xiaoji"))
			{
				// keep the word that follows the first whitespace
				p = Pattern.compile("\\s+[^\\s]+");
				m = p.matcher(ret);
				// Example: "xiaoji Gamesir-G2" first matches " Gamesir-G2", which trims to
				// "Gamesir-G2".
				if(m.find()) ret = m.group(0).trim();
			}
			else {
				// keep the first word
				p = Pattern.compile("[^\\s]+\\s+");
				m = p.matcher(ret);
				// Example: "Gamesir-G3s  Pad" becomes "Gamesir-G3s"; a one-word name has no
				// trailing whitespace to match, so it stays whole.
				if(m.find()) ret = m.group(0).trim();
			}
			ret = ret.trim();
		}
		return ret;
	}


	// Checks whether the device is a joystick, ignoring the "eventserver-Joystick" device
	public static boolean isStickJoy(InputDevice dev) {
		// The two-argument getMotionRange used below exists only from API 12, so older systems
		// report no joystick.
		if(Build.VERSION.SDK_INT < 12)
		{
			return false;
		}

		int sources = dev.getSources();

		// Requires the joystick source bits and an X-axis range for that source, so a device that
		// declares the source without axes is rejected.
		return (hasFlags(sources, InputDevice.SOURCE_JOYSTICK)&&dev.getMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK) != null)
				&&(!"eventserver-Joystick".equals(dev.getName()));
	}

	private static boolean hasFlags(int cur, int flags){
		// Every bit in flags must be set in cur; a single shared bit is not enough.
		return ((cur & flags) == flags);
	}

	/**
	 * Parses the stored id as hex, so "00d3" equals 211; a non-hex or empty entry returns false
	 * instead of throwing, and the table loop keeps going.
	 */
	private static boolean hexIdEquals(String stored, int id){
		try {
			return Integer.parseInt(stored.trim(), 16) == id;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
