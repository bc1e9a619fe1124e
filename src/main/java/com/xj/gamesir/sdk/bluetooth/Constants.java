/*
 * Shared constants for the Bluetooth package: broadcast action names and intent extra keys,
 * service UUID strings, device-name strings and raw command bytes. In the shown code, the
 * connector and the parser broadcast ACTION_SPP_CONNECTED and ACTION_SPP_DISCONNECTED. The parser
 * sends each report under KEY_CODE_FROM_SERVICE with KEY_INDEX, KEY_CODE and KEY_3D extras, and
 * GamesirUtil matches device names against GAMESIR.
 */
package com.xj.gamesir.sdk.bluetooth;

public class Constants {
	public static final String DEBUG = "NykoService";
	public static final String ACTION_BLE_CONNECTED = "ACTION_BLE_CONNECTED";
	public static final String ACTION_BLE_DISCONNECTED = "ACTION_BLE_DISCONNECTED";
	public static final String ACTION_BLE_SCAN_START = "ACTION_BLE_SCAN_START";
	public static final String ACTION_BLE_SCAN_STOP = "ACTION_BLE_SCAN_STOP";
	public static final String ACTION_SPP_CONNECTED = "ACTION_SPP_CONNECTED";
	public static final String ACTION_SPP_DISCONNECTED = "ACTION_SPP_DISCONNECTED";
	public static final String KEY_CODE_FROM_SERVICE = "KEY_CODE_FROM_SERVICE_SDK";
	public static final String STATE_DATA = "KEY_CODE_FROM_SERVICE_STATE_DATA";
	public static final String KEY_INDEX = "KEY_INDEX";
	public static final String KEY_CODE = "KEY_CODE";
	public static final String KEY_3D = "KEY_3D";
	public static final String KEY_TOUCH = "KEY_TOUCH";
	public static final String BLE_DEVICE_NAME = "BLE_DEVICE_NAME";
	/**
	 * hid
	 */
	public static final String HID_UUID = "00001124-0000-1000-8000-00805f9b34fb";
	/**
	 * spp
	 */
	public static final String SPP_UUID = "00001101-0000-1000-8000-00805f9b34fb";
	/**
	 * checkHidDeviceName lowercases both this value and the device name, so the case of this text
	 * does not affect matching.
	 */
	public static final String GAMESIR = "Gamesir";
	
	/**
	 * final fixes only the array reference; any code can still overwrite the elements, which
	 * changes the bytes seen by every later user.
	 */
	public static final byte[] VIBRATION_DATA = new byte[]{0x04,(byte) 0xFF,0x04,(byte) 0xFF,0x04};
	public static final byte[] CMD_LED_NO = new byte[]{0x01,0x01};
	public static final byte[] CMD_LED_OFF = new byte[]{0x01,0x00};
	public static final String SPP_DEVICE = "SPP_DEVICE";
	
	public static final int MAX_THREAD_COUNT = 1;
	public static final String HANDLE_NAME_MOJING = "Mojing";
	
	public static final byte[] ADB_XIAOJIMODE_DATA = new byte[]{(byte) 0xa5,0x05,(byte) 0xe1,0x01,(byte) 0x8c};

	public static final String HANDLE_NAME_GAMESIR = "Gamesir";
	public static final String HANDLE_NAME_SKY = "SKY-001";
	public static final String MAGIC_UUID = "8e1f0cf7-508f-4875-b62c-fbb67fd34812";

}
