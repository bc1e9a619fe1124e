/*
 * Runs as a bound Android service that connects to one Bluetooth LE controller, finds its input
 * characteristics, and turns the reports it receives into key, axis and touch state that it
 * broadcasts to the app. Clients bind through LocalBinder, call initialize() to get the adapter
 * and start the command writer thread, then call connect(address). From there the GATT callback
 * drives everything: service discovery, a read of the device-info characteristic, and then either
 * a chain of repeated reads or enabled notifications. Each report passes through
 * handleCharacteristicData, which decodes it, and dispatchKeyData, which picks a parser by the
 * first byte; the parsers fill the shared keyStates, stickValues and touchValues arrays, which are
 * then sent in a KEY_CODE_FROM_SERVICE_SDK broadcast. Commands queued by Alert are written one at
 * a time on the writer thread, which pauses the read chain around each write, and close() stops
 * that thread and releases the GATT client.
 */
package com.xj.gamesir.sdk.bluetooth.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;
import com.xj.gamesir.sdk.bluetooth.Constants;
import com.xj.gamesir.sdk.bluetooth.GamesirUtil;
import com.xj.gamesir.sdk.bluetooth.LogUtil;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Service for managing connection and data communication with a GATT server
 * hosted on a given Bluetooth LE device.
 */
public class BluetoothBLeService extends Service {

	public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";

	private final static boolean traceEnabled = false;
	private final static boolean debugLog = true;
	private final static boolean prefixTag = false;
	/**
	 * Static, so every instance shares it; onServicesDiscovered passes it on as the readKeycode
	 * argument.
	 */
	private static boolean notifyOnDiscovery = true;

	private static final String logTag = BluetoothBLeService.class.getSimpleName();
	private static final int STATE_DISCONNECTED = 0;
	private static final int STATE_CONNECTING = 1;
	private static final int STATE_CONNECTED = 2;
	public final static UUID GAMESIR_BLE_SERVICE_UUID = UUID.fromString(SampleGattAttributes.GAMESIR_BLE_SERVICE_UUID_STR);
	public final static UUID GAMESIR_BLE_CHARACTERISTICS_HANDLE_UUID = UUID.fromString(SampleGattAttributes.GAMESIR_BLE_CHARACTERISTICS_HANDLE_UUID_STR);
	/**
	 * Static copy of the connected device's name, so callers can read it through getGamesirName
	 * without a service reference. It is set on a successful connect and reset to an empty string
	 * on a clean disconnect, but it keeps its value when the link drops with an error status.
	 */
	private static String gamesirName = "";
	private   BluetoothGattCharacteristic firstCharacteristic = null;
	private   BluetoothGattCharacteristic encodeCharacteristic = null;

	/**
	 * The characteristic fields are filled by handleGattServices only when a matching UUID is
	 * found, and nothing here sets them back to null, so after a reconnect they can still hold
	 * objects from an earlier discovery. deviceInfoCharacteristic is also the target of every
	 * queued command write.
	 */
	private   BluetoothGattCharacteristic deviceInfoCharacteristic = null;
	private   BluetoothGattCharacteristic g5Characteristic = null;
	private   BluetoothGattCharacteristic chijisq2Characteristic = null;
    /**
     * Mask rebuilt from the hat nibble by both parsers: 0x01 means d-pad y is -1, 0x02 y is +1,
     * 0x04 x is -1 and 0x08 x is +1. Each bit then drives one of keyStates 10 to 13.
     */
    public int  hatchange = 0;
	/**
	 * Indices 0-1 hold the left stick and 2-3 the second stick or the touch position, each in
	 * -1..1. The triggers at 4-5 only take values from 0 to 1, because negative results are forced
	 * to 0. The same array object goes out in every broadcast.
	 */
	float[] stickValues = new float[8]; // axes; 4-5 triggers, 6-dpad_x, 7-dpad_y

	/**
	 * Each slot is 0 or 1 and keeps its value until a later packet changes it, so a slot that a
	 * parser does not touch keeps its last state in the next broadcast.
	 */
	int[] keyStates = new int[240]; // pressed state per key index
	/**
	 * The length switches between 4 (touch reports write index 3) and 3 (mouse reports), and each
	 * parser resizes the array first; a resize zeroes every entry.
	 */
	int[] touchValues = new int[4]; // 0-mouseWheel,1-mouseX,2-mouseY, 3-mouseval
	/**
	 * Set by the touch and mouse parsers and cleared by the joystick parser; while it is false,
	 * the broadcast carries null for KEY_TOUCH.
	 */
	private boolean touchActive=false;                    //touch有数据更新
	private String extraInfo = "";

	public static String getGamesirName(){
	    return gamesirName;
	}


	/**
	 * Walks the discovered services once per discovery. The first service group supplies the
	 * device-info, encoded-input and alternative-input characteristics. In the second group, a
	 * fixed payload is written to one characteristic, whose write callback then enables
	 * notifications on the other. Finally a read of the device-info characteristic starts the read
	 * chain. Any exception is printed, and handling stops at that point.
	 */
	private void handleGattServices(List<BluetoothGattService> gattServices, boolean readKeycode) {
		try {
			// Cleared first so that the read and write callbacks, which return early while it is
			// true, follow the chain again for this connection.
			notifying = false; // 禁止recv回调里读
			if (gattServices == null) return;
			for (BluetoothGattService gattService : gattServices) {
				String uuid = gattService.getUuid().toString();
				LogUtil.o("服务：" + uuid);
				if (SampleGattAttributes.GAMESIR_BLE_SERVICE_UUID_STR.equals(uuid)) {
					LogUtil.o("小鸡服务:" + uuid);
					List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
					for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
						String charasUUid = gattCharacteristic.getUuid().toString();
						LogUtil.o("charasUUid:" + charasUUid);
						if (charasUUid.equals(SampleGattAttributes.GAMESIR_BLE_CHARACTERISTICS_DEVICEINFO_UUID_STR)) {
							deviceInfoCharacteristic = gattCharacteristic;
						}
						if (charasUUid.equals(SampleGattAttributes.GAMESIR_BLE_CHARACTERISTICS_ENCODE_HANDLE_UUID_STR)) {
							encodeCharacteristic = gattCharacteristic;
						}
						if (charasUUid.equals(SampleGattAttributes.GAMESIR_BLE_G5_CHARACTERISTICS_HANDLE_UUID_STR)) {
                            LogUtil.o("8656 ---");
                            g5Characteristic = gattCharacteristic;
                        }
					}
				}else if (SampleGattAttributes.CHIJISQ_BLE_SERVICE_UUID_STR.equals(uuid)) {
					List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
					for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
						String charasUUid = gattCharacteristic.getUuid().toString();
						if (charasUUid.equals(SampleGattAttributes.CHIJISQ_2_BLE_CHARACTERISTICS_HANDLE_UUID_STR)) {
							chijisq2Characteristic = gattCharacteristic;
						}else if (charasUUid.equals(SampleGattAttributes.CHIJISQ_1_BLE_CHARACTERISTICS_HANDLE_UUID_STR)) {
							// The write completes in onCharacteristicWrite, which sees this
							// service's UUID and enables notifications on chijisq2Characteristic
							// instead of starting a read.
							writeLlsAlertLevel(gattCharacteristic, Constants.ADB_XIAOJIMODE_DATA);
						}
					}
				}

			}
			// Starts the chain: the result arrives in onCharacteristicRead, which decodes it and
			// then chooses between polling and notifications for the input characteristic.
			if (deviceInfoCharacteristic != null)
				readCharacteristic(deviceInfoCharacteristic);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a bare intent with the given action and no extras.
	 */
	private void broadcastUpdate(String action) {
		sendBroadcast(new Intent(action));
	}

    public BluetoothBLeService() {
        super();

    }

	private final IBinder binder = new LocalBinder();
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothGatt bluetoothGatt;
	private String deviceAddress;
	private int connectionState = STATE_DISCONNECTED;
	private boolean reading = true;

	/**
	 * Returned by onBind; clients in the same process cast the IBinder to this class and call
	 * getService to reach the running instance directly.
	 */
	public class LocalBinder extends Binder {
		public BluetoothBLeService getService() {
			return BluetoothBLeService.this;
		}
	}

	/**
	 * Clearing reading stops the encoded-input poll loop after its current read, because
	 * onCharacteristicRead only issues the next read while this flag is true. readCharacteristic
	 * sets it back to true.
	 */
	public void stopRead() {
		reading = false;
		LogUtil.d(GamesirUtil.LOGTAG, "stopRead() isRunning = " + reading);
	}

	public void startRead() {
		reading = true;
		LogUtil.d(GamesirUtil.LOGTAG, "startRead() isRunning = " + reading);
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.d(GamesirUtil.LOGTAG, "onBind");
		return binder;
	}

	/**
	 * Each unbind tears down the writer thread and the GATT connection through close, so a client
	 * that binds again has to call initialize and connect again.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		close();
		return super.onUnbind(intent);
	}

	/**
	 * Must run before connect, which needs bluetoothAdapter, and returns false when the system
	 * service or adapter is absent. The manager is fetched once, the adapter on every call, and
	 * the writer thread is only created when none exists, so repeated calls do not start a second
	 * thread.
	 */
	public boolean initialize() {
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				LogUtil.e(GamesirUtil.LOGTAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			LogUtil.e(GamesirUtil.LOGTAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		if (writerThread == null) {
			// The writer thread blocks on commandQueue and writes each queued code in order.
			// Because writeData sleeps about 400 ms per command, that pacing happens on this
			// thread rather than on the thread that called Alert.
			writerThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						int c = commandQueue.take();
						// A code of zero or below ends the loop, which is how close stops it with
						// -1, so Alert callers must pass positive codes. Any exception, such as an
						// interrupt, also ends the thread without a log.
						while (c > 0) {
							sendCommandCode(c);
							c = commandQueue.take();
						}
						return;
					} catch (Exception e) {
					}
				}
			});
			writerThread.start();
		}

		return true;
	}

	private BlockingQueue<Integer> commandQueue = new LinkedBlockingQueue<Integer>();
	private Thread writerThread = null;

	/**
	 * Only enqueues the code; the writer thread started by initialize does the write. Without
	 * initialize, the code waits in the queue with nothing to take it.
	 */
	public void Alert(int code) {
		try {
			commandQueue.put(code);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null until initialize has set the manager; otherwise returns the devices the system
	 * reports as connected over GATT.
	 */
	public List<BluetoothDevice> getConnectedBleDeviceList() {
		if (bluetoothManager == null)
			return null;

		return bluetoothManager.getConnectedDevices(BluetoothGatt.GATT);
	}

	/**
	 * Returns true when a connection attempt has started, not when it has finished; the outcome
	 * arrives in onConnectionStateChange.
	 */
	public boolean connect(final String address) {
        LogUtil.o("ble  connnect");
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        // Throttle: connect times are kept in whole seconds, and while an earlier attempt is still
        // connecting, a new call within 2 seconds is refused. For example, with the last attempt
        // at second 100, a call at 101 gives 1 < 2 and returns false, while a call at 102 goes
        // ahead.
        if (connectionState == STATE_CONNECTING){
            LogUtil.d(GamesirUtil.LOGTAG, "current is STATE_CONNECTING");
            if (currentTimeMillis - lastConnectTime < 2) {
                LogUtil.o("ble  connnect return false");
                return false;
            }
        }


		if (bluetoothAdapter == null || address == null) {
			LogUtil.o("mBluetoothAdapter == null || address == null");
			return false;
		}

		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
            LogUtil.o("ble  connnect device = = null return false");
            return false;
		}
        LogUtil.o("ble  connnect 1");
        // Recorded only after the address resolves to a device, so calls rejected by the checks
        // above do not restart the 2-second window.
        lastConnectTime = currentTimeMillis;

		// Same address with a live GATT object: it is reused through BluetoothGatt.connect instead
		// of creating a new client. A false result leaves connectionState unchanged.
		if (deviceAddress != null && address.equals(deviceAddress) && bluetoothGatt != null) {
			LogUtil.d(GamesirUtil.LOGTAG, "Trying to use an existing mBluetoothGatt for connection.");
			if (bluetoothGatt.connect()) {
				connectionState = STATE_CONNECTING;
				return true;
			} else {
				return false;
			}
		}
        LogUtil.o("ble  connnect 2");
        // For a different address or a first connect, any old GATT client is disconnected and
        // closed, so only one client is held at a time.
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
            LogUtil.d(GamesirUtil.LOGTAG, "set mBluetoothGatt is null in connect");
        }

        LogUtil.o("ble  connnect 3");
		LogUtil.d(GamesirUtil.LOGTAG, "start call device.connectGatt");
		// autoConnect is false: connect directly to the device
		bluetoothGatt = device.connectGatt(this, false, gattCallback);
		deviceAddress = address;
		connectionState = STATE_CONNECTING;
		return true;
	}

	/**
	 * Requests a disconnect and drops the reference without closing it; the state-change callback
	 * closes the GATT object it receives. Because the field is null afterwards, a later close()
	 * returns straight away.
	 */
	public void disconnect() {
		LogUtil.d(GamesirUtil.LOGTAG, "----call disconnect  ");
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			if (bluetoothAdapter == null) {
				LogUtil.d(GamesirUtil.LOGTAG, "----mBluetoothAdapter is null  ");
			}
			if (bluetoothGatt == null) {
				LogUtil.d(GamesirUtil.LOGTAG, "----mBluetoothGatt is null  ");
			}

			LogUtil.w(GamesirUtil.LOGTAG, "BluetoothAdapter not initialized");
			return;
		}

		bluetoothGatt.disconnect();
		bluetoothGatt = null;
	}

	/**
	 * Does nothing when no GATT object is held. Otherwise it stops the writer thread first,
	 * waiting for any command in progress to finish, and then closes the GATT client.
	 */
	public void close() {
		LogUtil.d(GamesirUtil.LOGTAG, "----call close BluetoothBLService");
		if (bluetoothGatt == null) {
			return;
		}

		if (writerThread != null) {
			try {
				// The -1 sentinel makes the writer loop exit. join waits for a command that is
				// being written, which can take more than 400 ms.
				commandQueue.put(-1);
				writerThread.join();
				LogUtil.d(GamesirUtil.LOGTAG, "alert thread end!");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			writerThread = null;
		}
		bluetoothGatt.close();
		bluetoothGatt = null;
	}

	/**
	 * Besides issuing the read, it sets reading to true, which restarts the poll loop after
	 * stopRead has paused it for a write. Returns false when the service is not initialized or not
	 * connected; otherwise the value arrives in onCharacteristicRead.
	 */
	public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
		reading = true;
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			LogUtil.w(GamesirUtil.LOGTAG, "BluetoothAdapter not initialized");
			return false;
		}
		return bluetoothGatt.readCharacteristic(characteristic);
	}
	/**
	 * Becomes true once notifications are enabled and stays true until the next discovery. While
	 * it is true, onCharacteristicRead and onCharacteristicWrite stop the polling and follow-up
	 * chain, and input arrives through onCharacteristicChanged instead.
	 */
	private boolean notifying = false;
	/**
	 * Enables or disables notification on a give characteristic.
	 *
	 * @param characteristic
	 *            Characteristic to act on.
	 * @param enable
	 *            If true, enable notification. False otherwise.
	 */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
		// Returns quietly when the service is not initialized or not connected.
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			LogUtil.w(GamesirUtil.LOGTAG, "BluetoothAdapter not initialized");
			return;
		}
		LogUtil.o("setCharacteristicNotification size:" + characteristic.getDescriptors().size());
		if (characteristic == null) return;
		List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
		for (BluetoothGattDescriptor descriptor : descriptors) {

			// Every descriptor of a characteristic that has the notify property is handled the
			// same way: local notification is switched by enable, the descriptor is written with
			// the enable-notification value whatever enable is, and then it is read back. A
			// characteristic without the notify property is left alone, and notifying stays as it
			// was.
			if (descriptor != null && (0 != (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY))) {
				Log.e("hys","notify pro");
				bluetoothGatt.setCharacteristicNotification(characteristic, enable);
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				bluetoothGatt.writeDescriptor(descriptor);
				bluetoothGatt.readDescriptor(descriptor);
				notifying = true;
			}
		}
	}

	public List<BluetoothGattService> getSupportedGattServices() {
		if (bluetoothGatt == null)
			return null;

		return bluetoothGatt.getServices();
	}

	/**
	 * Called only by the writer thread, through sendCommandCode. The pauses around stopRead give
	 * the running poll read time to finish before the write goes out. The write callback then
	 * restarts polling with a read of the encoded input characteristic.
	 */
	public void writeData( byte[] data ) {
		try {
				Thread.sleep(300);
			stopRead();
				Thread.sleep(100);
			writeCharactertisticData(deviceInfoCharacteristic, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns without writing when the characteristic is null, for example when discovery found no
	 * device-info characteristic. Uses acknowledged writes, whose completion is reported to
	 * onCharacteristicWrite.
	 */
	public void writeCharactertisticData(BluetoothGattCharacteristic characteristic, byte[] data) {

		if (characteristic == null) {
			LogUtil.e(GamesirUtil.LOGTAG, "link loss charateristic not found!");
			return;
		}

		characteristic.setValue(data);
		characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
		boolean writeState = bluetoothGatt.writeCharacteristic(characteristic);
		LogUtil.i(GamesirUtil.LOGTAG, "writeCharacteristic uuid = " + SampleGattAttributes.lookup(characteristic.getUuid().toString(), " unknow uuid ")
				+ "  return status = " + writeState);

		// BluetoothGatt.writeCharacteristic returns false when the stack cannot queue the write,
		// for example while another operation is pending. The loop retries every 5 ms while
		// retry_count runs from 0 to 10, so there are up to 11 retries and 12 attempts in all.
		// After that the data is dropped and the caller is not told.
		int retry_count = 0;
		while(writeState == false && retry_count <= 10) {
			try { 
				Thread.sleep(5);
				writeState = bluetoothGatt.writeCharacteristic(characteristic);
				retry_count++;
				LogUtil.i(GamesirUtil.LOGTAG, "----xxxxx writeCharacteristic retry status = " + writeState);

			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.e(GamesirUtil.LOGTAG, e.getMessage());
			}
		}
	}
	/**
	 * Packs a command into five bytes: 0x04, then bits 16-23, then the low byte shifted left by
	 * two (the byte cast drops the top bits), then bits 8-15, then the shifted low byte again. For
	 * example, 0x123456 gives 04 12 58 34 58, because 0x56 << 2 is 0x158 and the cast keeps 0x58.
	 * Bits above 23 are ignored.
	 */
	private void sendCommandCode(int value) {
		byte[] code = new byte[5];
		code[0] = (byte) 0x04;
		code[1] = (byte) (((value & 0xff0000) >> 16));
		code[2] = (byte) (((value & 0x000000ff)) << 2);
		code[3] = (byte) (((value & 0x0000ff00) >> 8));
		code[4] = (byte) code[2];
		
		writeData(code);
	}

	/**
	 * Writes data to the characteristic with the same retry rule as writeCharactertisticData, and
	 * returns early when the characteristic's service is not among the current GATT services.
	 * Needs a live bluetoothGatt.
	 */
	public void writeLlsAlertLevel(BluetoothGattCharacteristic characteristic, byte[] data) {
		bluetoothGatt.getService(GAMESIR_BLE_SERVICE_UUID);
		if (bluetoothGatt.getService(characteristic.getService().getUuid()) == null) {
			logError("link loss Alert service not found!");
			return;
		}

		if (characteristic == null) {
			logError("link loss Alert Level charateristic not found!");
			return;
		}

		characteristic.setValue(data);
		characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
		boolean writeState = bluetoothGatt.writeCharacteristic(characteristic);
		logError("writeCharacteristic uuid = " + characteristic.getUuid().toString() + "  writeCharacteristic status = " + writeState);

		int retry_count = 0;
		while (writeState == false && retry_count <= 10) {
			try {
				Thread.sleep(5);
				writeState = bluetoothGatt.writeCharacteristic(characteristic);
				logError("retry writeCharacteristic uuid = " + characteristic.getUuid().toString() + "  writeCharacteristic status = " + writeState);
				retry_count++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The stack calls these handlers on a background thread. They chain GATT operations: a
	 * connection leads to discovery, discovery to a read, and a read to further reads or to
	 * enabling notifications.
	 */
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			LogUtil.d(GamesirUtil.LOGTAG, "--1111---onConnectionStateChange  status = " + status + " newState=" + newState);
			LogUtil.o("--1111---onConnectionStateChange  status = " + status + " newState=" + newState);
			// Only GATT_SUCCESS with a new state of connected or disconnected is treated as a
			// state change; any other status is handled below as a dropped link.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (newState == BluetoothProfile.STATE_CONNECTED) {
					LogUtil.o("ble连接" + bluetoothAdapter.getRemoteDevice(deviceAddress).getName());

                    connectionState = STATE_CONNECTED;
					// Stops the LE scan once a device is connected, then announces the connection
					// with the device's name in BLE_DEVICE_NAME.
					BluetoothInstance.getInstance().scanLeDevice(getApplicationContext(), false);
					Intent intentBLEConnected = new Intent("ACTION_BLE_CONNECTED");
					intentBLEConnected.putExtra("BLE_DEVICE_NAME", bluetoothAdapter.getRemoteDevice(deviceAddress).getName());
					sendBroadcast(intentBLEConnected);

					// Discovery results arrive in onServicesDiscovered; here only the call's
					// return value is logged.
					boolean discoverServer = bluetoothGatt.discoverServices();
					LogUtil.o("discoverServices return " + discoverServer);

					//mac
                    Gamesir.setBTMac(BtaddrToHex(bluetoothAdapter.getRemoteDevice(deviceAddress).getAddress()));
                    // deviceMac is compared with bytes 1-6 of packets in isOwnDevicePacket.
                    // deviceName decides, in onCharacteristicRead and handleCharacteristicData,
                    // whether the alternative input path is used.
                    deviceMac = bluetoothAdapter.getRemoteDevice(deviceAddress).getAddress();

                    deviceName = bluetoothAdapter.getRemoteDevice(deviceAddress).getName();
                    gamesirName = deviceName;
					Log.e("hys","macAddress:"+deviceMac);
				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					LogUtil.o("ble 断开" + bluetoothAdapter.getRemoteDevice(deviceAddress).getName());
					connectionState = STATE_DISCONNECTED;
					Intent intentBLEDisconnected = new Intent("ACTION_BLE_DISCONNECTED");
					intentBLEDisconnected.putExtra("BLE_DEVICE_NAME", bluetoothAdapter.getRemoteDevice(deviceAddress).getName());
					sendBroadcast(intentBLEDisconnected);

					// disconnect() here only clears the field, and gatt.close() then releases the
					// client, so the next connect creates a new client instead of reusing this
					// one.
					disconnect();
                    gatt.close();
                    deviceMac = "";
                    deviceName = "";
                    gamesirName = deviceName;
				}
			} else {
				// Any status other than success counts as a lost link. The same broadcast and
				// cleanup run, but deviceMac and deviceName keep their old values.
				LogUtil.o("ble 断开onConnectionStateChange received: " + status);
                LogUtil.d(GamesirUtil.LOGTAG, "onConnectionStateChange received: " + status);
                connectionState = STATE_DISCONNECTED;
                Intent intentBLEDisconnected = new Intent("ACTION_BLE_DISCONNECTED");
                intentBLEDisconnected.putExtra("BLE_DEVICE_NAME", bluetoothAdapter.getRemoteDevice(deviceAddress).getName());
                sendBroadcast(intentBLEDisconnected);
				disconnect();
				gatt.close();
			}

		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			LogUtil.d(GamesirUtil.LOGTAG, "--2222---onServicesDiscovered  status = " + status);
			LogUtil.o("--2222---onServicesDiscovered  status = " + status);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// The flag only changes the argument passed on. The services come from the GATT
				// object, and a null list ends handleGattServices at once.
				if (notifyOnDiscovery) {
					handleGattServices(getSupportedGattServices(), true);
				} else {
					handleGattServices(getSupportedGattServices(), false);
				}
			} else {
				System.out.println("onServicesDiscovered received: " + status);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			LogUtil.o("--333---onCharacteristicRead  " + characteristic.getUuid().toString() + ",status:" + status);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// Once notifications are on, read results are ignored, which also ends the
				// device-info and poll chains.
				if (notifying) {
				    LogUtil.o("onRead is notify, return");
					return; // 如果是notify情况下读到keycode，则不读了
				}
                // The device-info value is decoded and broadcast like any report, and then decides
                // how input will be received: a characteristic with no descriptors is polled by
                // repeated reads, and any other gets notifications enabled.
                if (SampleGattAttributes.GAMESIR_BLE_CHARACTERISTICS_DEVICEINFO_UUID_STR.equals(characteristic.getUuid().toString())) {
					handleCharacteristicData("KEY_CODE_FROM_SERVICE_SDK", characteristic);
					if (encodeCharacteristic.getDescriptors().size() == 0){//看是否支持通知
						readCharacteristic(encodeCharacteristic);
					}
					else {
						// Device names containing g5, compared in lower case, get notifications on
						// the alternative input characteristic; all other names get them on the
						// encoded one.
						if(deviceName.toLowerCase().contains("g5")){
							LogUtil.o(deviceName + "  contain g5");
							setCharacteristicNotification(g5Characteristic, true);
						}else {
							LogUtil.o("" + deviceName);
							setCharacteristicNotification(encodeCharacteristic, true);
						}
					}
				}
				// Poll loop: each completed read of the encoded input characteristic is decoded
				// and, while reading is true, followed at once by the next read. stopRead breaks
				// the loop and readCharacteristic restarts it.
				if (SampleGattAttributes.GAMESIR_BLE_CHARACTERISTICS_ENCODE_HANDLE_UUID_STR.equals(characteristic.getUuid().toString())) {
					handleCharacteristicData("KEY_CODE_FROM_SERVICE_SDK",characteristic);
					if (reading)
						readCharacteristic(characteristic);
				}
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			LogUtil.o("--4444---onCharacteristicChanged  " + characteristic.getUuid().toString());
			// Notification path: every changed value goes through the same decoding as polled
			// reads, including the duplicate-value check.
			handleCharacteristicData("KEY_CODE_FROM_SERVICE_SDK",characteristic);

		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);
			LogUtil.o("--5555---onCharacteristicWrite  " + characteristic.getUuid().toString() + ",isNotify;"+notifying);
			LogUtil.i(GamesirUtil.LOGTAG, "--5555---onCharacteristicWrite  characteristic uuid = "
					+ SampleGattAttributes.lookup(characteristic.getUuid().toString()," unkonw"));
			// While notifications are on, a write completion triggers nothing further.
			if (notifying) {
				return; // 如果是notify情况下读到keycode，则不读了
			}
			// After the fixed-payload write to the second service group, notifications are enabled
			// on that group's other characteristic. After any other write, such as a queued
			// command, polling resumes with a read of the encoded input characteristic.
			if (characteristic.getService().getUuid().toString().equals(SampleGattAttributes.CHIJISQ_BLE_SERVICE_UUID_STR)){
                setCharacteristicNotification(chijisq2Characteristic,true);
            }else {
                readCharacteristic(encodeCharacteristic);
            }

		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			LogUtil.d(GamesirUtil.LOGTAG, "--6666---onReadRemoteRssi  status = " + status);
			super.onReadRemoteRssi(gatt, rssi, status);
		}

		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
			super.onReliableWriteCompleted(gatt, status);
			LogUtil.i(GamesirUtil.LOGTAG, "--7777---onReliableWriteCompleted  status = " + status);
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			LogUtil.d(GamesirUtil.LOGTAG, "--8888---onDescriptorRead  status = " + status);
			super.onDescriptorRead(gatt, descriptor, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			LogUtil.d(GamesirUtil.LOGTAG, "--9999---onDescriptorWrite  status = " + status);
			super.onDescriptorWrite(gatt, descriptor, status);
		}

	};

	/**
	 * Maps a value centred on 256 to -1..1 with a dead zone and end snaps: results beyond ±0.98
	 * become ±1, and results within ±0.02 become 0. For example, 384 gives 0.5, 260 gives 0.0156
	 * and so 0, and any value from about 507 up gives 1.
	 */
	private float normalizeTouchAxis(float value) {
		value = (value - 256) / 256;
		if (value < -0.98) value = -1;
		if (value > 0.98) value = 1;
		if (value > -0.02 && value < 0.02) value = 0;
		return value;
	}

	/**
	 * Same mapping for an 8-bit value centred on 128. For example, 192 gives 0.5, 129 gives 0.0078
	 * and so 0, 0 gives -1, and 255 gives 127/128 = 0.992, which snaps to 1.
	 */
	private float normalizeStickAxis(int value) {
		float result = (value - 128) / 128.0f;
		if (result < -0.98) result = -1;
		if (result > 0.98) result = 1;
		if (result > -0.02 && result < 0.02) result = 0;
		return result;
	}

	/**
	 * Same mapping for a 10-bit value centred on 512. For example, 768 gives 0.5, 513 gives about
	 * 0.002 and so 0, and 1023 gives 0.998, which snaps to 1.
	 */
	private float normalizeWideAxis(int value) {
		float result = (value - 512) / 512.0f;
		if (result < -0.98) result = -1;
		if (result > 0.98) result = 1;
		if (result > -0.02 && result < 0.02) result = 0;
		return result;
	}

	/**
	 * The last byte array that was decoded, used to skip a report identical to the previous one.
	 */
	private byte[] lastValue = null;
	private long lastRetryTime = 0;

	/**
	 * Turns a characteristic value into unsigned ints, decodes it according to its characteristic
	 * and hands it to dispatchKeyData. Null or empty values, and values equal to the previous one,
	 * are dropped, so an unchanged report is never broadcast twice in a row.
	 */
	private void handleCharacteristicData(String action,BluetoothGattCharacteristic characteristic) {
		byte[] bytes = characteristic.getValue();
		if (bytes == null || bytes.length <= 0)
			return;
		if (Arrays.equals(bytes, lastValue)) { // 两次读到的内容相同不处理
			return;
		}

		lastValue = bytes;
		// Java bytes are signed, so this copy sign-extends: a byte 0xb0 becomes -80 here and only
		// turns into 176 in the masking loop below.
		int[] data_int = new int[bytes.length];
		for (int i = 0; i < data_int.length; i++)
			data_int[i] = bytes[i];
		if(SampleGattAttributes.GAMESIR_BLE_CHARACTERISTICS_ENCODE_HANDLE_UUID_STR.equals(characteristic.getUuid().toString())){
			// Encoded input goes through decryJoyData only when it is exactly 16 bytes long; other
			// lengths go on as received.
			if (data_int.length == 16) { //解密
				data_int = Gamesir.decryJoyData(data_int);
			}
		}else if (SampleGattAttributes.GAMESIR_BLE_G5_CHARACTERISTICS_HANDLE_UUID_STR.equals(characteristic.getUuid().toString())){
			LogUtil.o("broadcastUpdate g5 8656   data_int.length  " + data_int.length);
			// Alternative input is decoded only at exactly 20 bytes, and the variant is chosen by
			// the same name test that onCharacteristicRead uses.
			if (data_int.length == 20) {
				if(deviceName.toLowerCase().contains("g5"))
					data_int = Gamesir.decryJoytouchDataG5(data_int);
				else
					data_int = Gamesir.decryJoytouchData(data_int);
				// For a first entry of 176, 177 or 178, the value 196 (0xc4) is inserted at index
				// 1 and the rest shift right, giving 21 entries, so dispatchKeyData sends the
				// packet to parseJoystickData. For example, [176, a, b, ...] becomes [176, 196, a,
				// b, ...].
				if (data_int[0] == 176 || data_int[0] == 177 || data_int[0] == 178){
					int[] data_int2 = new int[data_int.length + 1];
					data_int2[0] = data_int[0];
					data_int2[1] = 196;
					for (int i = 1; i < data_int.length; i++) {
						data_int2[i + 1] = data_int[i];
					}
					data_int = data_int2;
				}

			}
		}

		// Masks every entry to 0..255, so the parsers can compare against unsigned values such as
		// 0xa1.
		for (int i = 0; i < data_int.length; i++) {
			data_int[i] = (data_int[i] & 0xFF);
		}
		// Builds a hex dump for the log, such as "dataDescription(uuid)a1 c4 80 ..."; dispatch
		// happens after logging.
		String dataDescription = "dataDescription(";
		StringBuilder sb = new StringBuilder();
        dataDescription = dataDescription + characteristic.getUuid().toString() + ")";
        sb.append(dataDescription);
        for (int i : data_int) {
			i = i & 0xff;
			String result = String.format("%02x ", i);
			sb.append(result);
		}
		LogUtil.o(sb.toString());
		sb.delete(0, sb.length());

		dispatchKeyData(data_int);


	}

	private String deviceName = "";
	private String deviceMac = "";

	/**
	 * 发送手柄数据
	 */
	private void dispatchKeyData(int[] data_int){
		// Routes a masked packet by its first byte, and ignores packets of any other type. For
		// input types, the whole state arrays are sent in every broadcast, including slots this
		// packet did not update.
		Intent intent = new Intent("KEY_CODE_FROM_SERVICE_SDK");
		switch (data_int[0]) {
			case 0xa1:
			case 0xb0:
			case 0xb1:
			case 0xb2:
				// For these types, a packet whose bytes 1-6 spell out the connected device's
				// address is not treated as input and is skipped.
				if (isOwnDevicePacket(data_int))
					return;
				// Byte 1 selects the layout. With any other value nothing is parsed, but the
				// previous state is still broadcast.
				switch (data_int[1]) {
					case 0xc4:
						parseJoystickData(data_int);
						break;
					case 0xc5:
						parseTouchData(data_int);
						break;
					default:
						break;
				}
				if (touchActive == true) {
					LogUtil.i("gamesir", "KEY_TOUCH" + Arrays.toString(touchValues));
				}
				// KEY_INDEX is always 100 here; receivers read the full state from KEY_CODE,
				// KEY_3D and KEY_TOUCH.
				intent.putExtra("KEY_INDEX", 100);
				intent.putExtra("KEY_CODE", keyStates);
				intent.putExtra("KEY_3D", stickValues);
				intent.putExtra("KEY_TOUCH", touchActive ? touchValues : null);
				sendBroadcast(intent);
				break;
			// This type has no address check: the mouse and keyboard parser runs and the state is
			// broadcast.
			case 0xa5:
				parseMouseData(data_int);
				intent.putExtra("KEY_INDEX", 100);
				intent.putExtra("KEY_CODE", keyStates);
				intent.putExtra("KEY_3D", stickValues);
				intent.putExtra("KEY_TOUCH", touchActive ? touchValues : null);
				sendBroadcast(intent);
				break;
			// The reverse test: this type is handled only when bytes 1-6 do match the connected
			// address. Entries up to index 19 are read, so the report is expected to have at least
			// 20.
			case 0xc9:
			if (!isOwnDevicePacket(data_int))
			    return;
				// 解析电量版本号
				StringBuilder sb = new StringBuilder();
				sb.append("电量、版本原始数据:");
				for (int i : data_int) {
					i = i & 0xff;
					String result = String.format("%02x ", i);
					sb.append(result);
				}
				sb.append("\n数据解析\n");
				// 硬件 软件 电量
				sb.append("硬件版本 =" + String.format(" %02d.%02d", data_int[8], data_int[7]));
				sb.append("\t蓝牙版本 =" + String.format(" %02d.%02d", data_int[10], data_int[9]));
				sb.append("\t软件版本 =" + String.format(" %02d.%02d", data_int[12], data_int[11]));
				// Joins entries 14 and 13 as hex text and parses the result, which equals entry14
				// * 256 + entry13. For example, 0x01 and 0x02 give "0102", which is 258.
				sb.append("\n" + Integer.valueOf(String.format("%02x", data_int[14]) + String.format("%02x", data_int[13]), 16) + "年");
				sb.append(String.format("%02d月", data_int[15]));
				sb.append(String.format("%02d日", data_int[16]));
				sb.append(String.format("%02d时", data_int[17]));
				sb.append(String.format("%02d分", data_int[18]));

				sb.append(String.format(" 电量:%02d", data_int[19]));

				// The text is attached to the intent and written to the log; the last field shown
				// is entry 19.
				intent.putExtra("KEY_CODE_FROM_SERVICE_STATE_DATA", sb.toString());

				LogUtil.o("sb "+sb.toString());
				break;
			default:
				break;
		}
	}

	/**
	 * Formats entries 1 to 6 as an uppercase, colon-separated address and compares it with
	 * deviceMac, ignoring case; for example, 0, 17, 34, 51, 68, 85 give 00:11:22:33:44:55. Returns
	 * false while no device is connected, because deviceMac is then empty. Needs at least 7
	 * entries.
	 */
	private boolean isOwnDevicePacket(int[] data) {
	    if (!deviceMac.equalsIgnoreCase("")){
            String tempMacAddress = "";
            tempMacAddress += String.format("%02X:%02X:%02X:%02X:%02X:%02X", data[1], data[2], data[3], data[4], data[5], data[6]);
            if ((tempMacAddress += "").equalsIgnoreCase(deviceMac)) {
                return true;
            }
        }
	    return false;
    }

	/**
	 * 解析触摸数据
	 */
	private void parseTouchData(int[] data_int) {
		LogUtil.o("case c5 ");
		// Touch reports write touchValues[3], so a 3-entry array left by a mouse report is
		// replaced first, which zeroes all entries.
		if (this.touchValues.length != 4)
			this.touchValues = new int[4];

		int tmp_x = 0;
		int tmp_y = 0;
		// Left big stick:
		tmp_x = ((data_int[2] << 2) + ((data_int[3] & 0xc0) >> 6));
		// The left stick x is 10 bits: all of byte 2 as the high bits plus the top two bits of
		// byte 3. For example, byte 2 = 0xc0 and byte 3 = 0x00 give 768, which normalizes to 0.5.
		stickValues[0 + 0] = normalizeWideAxis(tmp_x);
		LogUtil.o( "left3dxy touchX"+tmp_x+", stick:"+ stickValues[0+0]);

		// y takes the low six bits of byte 3 and the high nibble of byte 4, again 10 bits centred
		// on 512.
		tmp_y = ((data_int[3] & 0x3f) << 4) + ((data_int[4] & 0xf0) >> 4);
		stickValues[0 + 1] = normalizeWideAxis(tmp_y);
		LogUtil.o( "left3dxy touchY"+tmp_y+", stick:"+ stickValues[0+1]);

		// right small stick:
		tmp_x = ((data_int[4] & 0xf) << 6) + ((data_int[5] & 0xfc) >> 2);
		// The second stick is unpacked as two more 10-bit values from bytes 4-6 but normalized
		// around 256: 384 gives 0.5, and any value from about 507 up gives 1.
		stickValues[2] = normalizeTouchAxis(tmp_x);
		LogUtil.o( "right3dxy touchX:"+tmp_x+", stick:"+ stickValues[2]);

		tmp_y = ((data_int[5] & 0x03) << 8) + (data_int[6]);
		stickValues[3] = normalizeTouchAxis(tmp_y);
		LogUtil.o( "right3dxy touchY:"+tmp_y+", stick:"+ stickValues[3]);

		// Trigger bytes 7 and 8 are centred on 128, so a raw value at or below about 128 yields 0;
		// 192 yields 0.5 and 255 yields 1.
		float temp = normalizeStickAxis(data_int[7]);
		if (temp > 0.98) {
			temp = 1;
		}
		if (temp < 0.002) {
           temp = 0;
		}
		stickValues[0 + 4] = temp;

		float temp2 = normalizeStickAxis(data_int[8]);
		if (temp2 > 0.98) {
            temp2 = 1;
		}
		if (temp2 < 0.002) {
			temp2 = 0;
		}
		stickValues[0 + 5] = temp2;
		// touch button
		if ((data_int[9] & 0x04) == 0x04) {
			if (touchValues[3] != 1)
				touchValues[3] = 1;
		} else {
			if (touchValues[3] != 0)
				touchValues[3] = 0;
		}
        // Byte 9 bits: 0x01 is key 0, 0x02 key 1, 0x04 the touch button in touchValues[3], 0x08
        // key 2, 0x10 key 3, 0x40 key 4 and 0x80 key 5. Bit 0x20 is not read.
        if ((data_int[9] & 0x01) == 0x01) {
            if (keyStates[0] != 1)
                keyStates[0] = 1;
        } else {
            if (keyStates[0] != 0)
                keyStates[0] = 0;
        }
        if ((data_int[9] & 0x02) == 0x02) {
            if (keyStates[1] != 1)
                keyStates[1] = 1;
        } else {
            if (keyStates[1] != 0)
                keyStates[1] = 0;
        }
        //L
        if ((data_int[9] & 0x08) == 0x08) {
            if (keyStates[2] != 1)
                keyStates[2] = 1;
        } else {
            if (keyStates[2] != 0)
                keyStates[2] = 0;
        }
        // R
        if ((data_int[9] & 0x10) == 0x10) {
            if (keyStates[3] != 1)
                keyStates[3] = 1;
        } else {
            if (keyStates[3] != 0)
                keyStates[3] = 0;
        }
        //左摇杆
        if ((data_int[9] & 0x40) == 0x40) {
            if (keyStates[4] != 1)
                keyStates[4] = 1;
        } else {
            if (keyStates[4] != 0)
                keyStates[4] = 0;
        }
        //右摇杆
        if ((data_int[9] & 0x80) == 0x80) {
            if (keyStates[5] != 1)
                keyStates[5] = 1;
        } else {
            if (keyStates[5]  != 0)
                keyStates[5] = 0;
        }
        //L3 left 第四个
        if ((data_int[10] & 0x01) == 0x01) {
            if (keyStates[6] != 1)
                keyStates[6] = 1;
        } else {
            if (keyStates[6] != 0)
                keyStates[6] = 0;
        }
        //R3 right 第五个
        if ((data_int[10] & 0x02) == 0x02) {
            if (keyStates[7] != 1)
                keyStates[7] = 1;
        } else {
            if (keyStates[7] != 0)
                keyStates[7] = 0;
        }
        //Start 第六个
        if ((data_int[10] & 0x04) == 0x04) {
            if (keyStates[8] != 1)
                keyStates[8] = 1;
        } else {
            if (keyStates[8] != 0)
                keyStates[8] = 0;
        }
        //Select 第七个
        if ((data_int[10] & 0x08) == 0x08) {
            if (keyStates[9] != 1)
                keyStates[9] = 1;
        } else {
            if (keyStates[9] != 0)
                keyStates[9] = 0;
        }
        // 鼠标左键
        if ((data_int[10] & 0x10) == 0x10) {
            if(keyStates[16] != 1){
                keyStates[16] = 1;
            }
        } else {
            if (keyStates[16] != 0){
                keyStates[16] = 0;
            }
        }
        // MENU右键
        if ((data_int[10] & 0x20) == 0x20) {
            if(keyStates[14] != 1){
                keyStates[14] = 1;
            }
        } else {
            if (keyStates[14] != 0){
                keyStates[14] = 0;
            }
        }
        // HOME中键
        if ((data_int[10] & 0x40) == 0x40) {
            if(keyStates[15] != 1){
                keyStates[15] = 1;
            }
        } else {
            if (keyStates[15] != 0){
                keyStates[15] = 0;
            }
        }
        // Byte 10 bits: 0x01 is key 6, 0x02 key 7, 0x04 key 8, 0x08 key 9, 0x10 key 16, 0x20 key
        // 14 and 0x40 key 15. The top bit sets touchValues[0], which the coordinate check further
        // down forces to 0 when both touch coordinates are 0.
        if ((data_int[10] & 0x80) == 0x80) {
            if (touchValues[0] != 1)
                touchValues[0] = 1;
        } else {
            if (touchValues[0] != 0)
                touchValues[0] = 0;
        }

// Hat switch
		switch (data_int[11] & 0x0F) {
			// The low nibble of byte 11 is a hat value from 1 to 8 stepping through eight
			// directions; anything else, including 0, centres the d-pad. Each case sets both axes
			// and a hatchange mask; for example, 2 gives x = 1, y = -1 and mask 0x09.
			case 0x01:
				hatchange = 0x01;
				stickValues[0 + 6] = 0;
				stickValues[0 + 7] = -1;
				break;
			case 0x02:
				hatchange = 0x09;
				stickValues[0 + 6] = 1;
				stickValues[0 + 7] = -1;
				break;
			case 0x03:
				hatchange = 0x08;
				stickValues[0 + 6] = 1;
				stickValues[0 + 7] = 0;
				break;
			case 0x04:
				hatchange = 0x0A;
				stickValues[0 + 6] = 1;
				stickValues[0 + 7] = 1;
				break;
			case 0x05:
				hatchange = 0x02;
				stickValues[0 + 6] = 0;
				stickValues[0 + 7] = 1;
				break;
			case 0x06:
				hatchange = 0x06;
				stickValues[0 + 6] = -1;
				stickValues[0 + 7] = 1;
				break;
			case 0x07:
				hatchange = 0x04;
				stickValues[0 + 6] = -1;
				stickValues[0 + 7] = 0;
				break;
			case 0x08:
				hatchange = 0x05;
				stickValues[0 + 6] = -1;
				stickValues[0 + 7] = -1;
				break;
			default:
				hatchange = 0x00;
				stickValues[0 + 6] = 0;
				stickValues[0 + 7] = 0;
				break;
		}

	    // Splits the mask into four d-pad keys: 0x01 is key 10, 0x02 key 11, 0x04 key 12 and 0x08
	    // key 13. For example, mask 0x09 presses keys 10 and 13 and releases keys 11 and 12.
	    if ((hatchange & 0x01) == 0x01) {
            if (keyStates[10] != 1) {
                keyStates[10] = 1;
            }
        } else {
            if (keyStates[10] != 0) {
                keyStates[10] = 0;
            }
        }
	    if ((hatchange & 0x02) == 0x02) {
            if (keyStates[11] != 1) {
                keyStates[11] = 1;
            }
        } else {
            if (keyStates[11] != 0) {
                keyStates[11] = 0;
            }
        }
	    if ((hatchange & 0x04) == 0x04) {
            if (keyStates[12] != 1) {
                keyStates[12] = 1;
            }
        } else {
            if (keyStates[12] != 0) {
                keyStates[12] = 0;
            }
        }
	    if ((hatchange & 0x08) == 0x08) {
            if (keyStates[13] != 1) {
                keyStates[13] = 1;
            }
        } else {
            if (keyStates[13] != 0) {
                keyStates[13] = 0;
            }
        }
// A
		if ((data_int[11] & 0x10) == 0x10) {
			// The high nibble of byte 11 drives keys 29 to 32, bits 0x10 to 0x80 in that order.
			if(keyStates[29] != 1){
                keyStates[29] = 1;
			}
		} else {
            if (keyStates[29] != 0){
                keyStates[29] = 0;
			}
		}

// B
		if ((data_int[11] & 0x20) == 0x20) {
		    if(keyStates[30] != 1){
                keyStates[30] = 1;
			}
		} else {
            if (keyStates[30] != 0){
                keyStates[30] = 0;
			}
		}
// X
		if ((data_int[11] & 0x40) == 0x40) {
            if(keyStates[31] != 1){
                keyStates[31] = 1;
            }
		} else {
            if (keyStates[31] != 0){
                keyStates[31] = 0;
            }
		}
// Y
		if ((data_int[11] & 0x80) == 0x80) {
            if(keyStates[32] != 1){
                keyStates[32] = 1;
            }
		} else {
            if (keyStates[32] != 0){
                keyStates[32] = 0;
            }
		}
// L1
		if ((data_int[12] & 0x01) == 0x01) {
            // Byte 12 maps bit by bit, 0x01 up to 0x80, onto keys 21 to 28.
            if(keyStates[21] != 1){
                keyStates[21] = 1;
            }
		} else {
            if (keyStates[21] != 0){
                keyStates[21] = 0;
            }
		}
// R1
		if ((data_int[12] & 0x02) == 0x02) {
            if(keyStates[22] != 1){
                keyStates[22] = 1;
            }
		} else {
            if (keyStates[22] != 0){
                keyStates[22] = 0;
            }
		}
// L2
		if ((data_int[12] & 0x04) == 0x04) {
            if(keyStates[23] != 1){
                keyStates[23] = 1;
            }
		} else {
            if (keyStates[23] != 0){
                keyStates[23] = 0;
            }
		}
// R2
		if ((data_int[12] & 0x08) == 0x08) {
            if(keyStates[24] != 1){
                keyStates[24] = 1;
            }
		} else {
            if (keyStates[24] != 0){
                keyStates[24] = 0;
            }
		}
// L3
		if ((data_int[12] & 0x10) == 0x10) {
            if(keyStates[25] != 1){
                keyStates[25]  = 1;
            }
		} else {
            if (keyStates[25] != 0){
                keyStates[25] = 0;
            }
		}
// R3
		if ((data_int[12] & 0x20) == 0x20) {
            if(keyStates[26] != 1){
				keyStates[26] = 1;
			}
		} else {
			if (keyStates[26] != 0){
				keyStates[26] = 0;
			}
		}
// Start
		if ((data_int[12] & 0x40) == 0x40) {
            if(keyStates[27] != 1){
                keyStates[27] = 1;
            }
		} else {
            if (keyStates[27] != 0){
                keyStates[27] = 0;
            }
		}
// Select
		if ((data_int[12] & 0x80) == 0x80) {
            if(keyStates[28] != 1){
               keyStates[28] = 1;
            }
		} else {
            if (keyStates[28] != 0){
                keyStates[28] = 0;
            }
		}

// triangle和square
		if ((data_int[15] & 0x01) == 0x01) {
			// Only the low nibble of byte 15 is buttons (keys 33 to 36); its high nibble is the
			// low part of the touch y coordinate read below.
			if (keyStates[33] != 1)
                keyStates[33] = 1;
		} else {
            if (keyStates[33] != 0)
                keyStates[33] = 0;
		}
		if ((data_int[15] & 0x02) == 0x02) {
            if (keyStates[34] != 1)
                keyStates[34] = 1;
		} else {
            if (keyStates[34] != 0)
                keyStates[34] = 0;
		}
		if ((data_int[15] & 0x04) == 0x04) {
            if (keyStates[35] != 1)
                keyStates[35] = 1;
		} else {
            if (keyStates[35] != 0)
                keyStates[35] = 0;
		}
		if ((data_int[15] & 0x08) == 0x08) {
            if (keyStates[36] != 1)
                keyStates[36] = 1;
		} else {
            if (keyStates[36] != 0)
                keyStates[36] = 0;
		}

// touch (mouse中mouse_x，mouse_y)
		touchActive = true;
		// Touch x is byte 13 plus the top two bits of byte 14; touch y is the low six bits of byte
		// 14 plus the high nibble of byte 15; both are 10 bits. For example, bytes 13-15 of 0x60,
		// 0x00, 0x00 give x = 384 and y = 0.
		touchValues[1] = ((data_int[13] << 2) + ((data_int[14] & 0xc0) >> 6));
		touchValues[2] = ((data_int[14] & 0x3f) << 4) + ((data_int[15] & 0xf0) >> 4);
		// Both coordinates at 0 means no touch: touchValues[0] is cleared, and stickValues 2-3
		// keep what the second stick set above. Any other point overwrites them, with 384 mapping
		// to 0.5.
		if (touchValues[1] == 0 && touchValues[2] == 0) {
			touchValues[0] = 0;
		} else {
			stickValues[0 + 2] = normalizeTouchAxis(touchValues[1]); // 触摸板坐标转成摇杆的x、y坐标
			stickValues[0 + 3] = normalizeTouchAxis(touchValues[2]); // 触摸板坐标转成摇杆的x、y坐标
		}
		LogUtil.o("touch数据 x:" + touchValues[1] + ",y:" + touchValues[2]);
		LogUtil.o("touch数据->右摇杆 x:" + stickValues[2] + ",y:" + stickValues[3]);
	}

	/**
	 * 鼠标数据处理
	 */
	private void parseMouseData(int[] data_int) {
		// Handles a combined mouse and keyboard report. Keys 100 to 199, the keyboard-only slots,
		// are zeroed on every report, so such a key shows as pressed only while a report lists it.
		touchActive=true;
        //把A-Z 1-0和小键盘的置为0
		for(int i=100;i<200;i++){
			keyStates[i] = 0; // 快速归零
		}
		// Mouse reports use three entries, so a 4-entry array from a touch report is replaced,
		// which drops the touch button state.
		if(touchValues.length !=3){
			touchValues = new int[3];
		}
		// Byte 3 holds the mouse buttons: 0x01 sets key 3, 0x02 key 14 and 0x04 key 166.
		if ((data_int[3] & 0x01) == 0x01) {
			LogUtil.e("dvc","mouse_left");
			if (keyStates[3] != 1)
				keyStates[3] = 1;
		} else {
			if (keyStates[3] != 0)
				keyStates[3] = 0;
		}
		if ((data_int[3] & 0x02) == 0x02) {
			LogUtil.e("dvc","mouse_right");
			if (keyStates[14] != 1)
				keyStates[14] = 1;
		} else {
			if (keyStates[14] != 0)
				keyStates[14] = 0;
		}
		if ((data_int[3] & 0x04) == 0x04) {
			LogUtil.e("dvc","mouse_wheelkey");
			if (keyStates[166] != 1)
				keyStates[166] = 1;
		} else {
			if (keyStates[166] !=0)
				keyStates[166] =0;
		}
		// Byte 8 is the wheel as a signed value; for example, 0xff becomes -1.
		touchValues[0] = (byte) data_int[8]; // mouse_wheel
		// x and y are signed 16-bit values from bytes 4-5 and 6-7, high byte first. For example,
		// 0xff and 0xfb give -5, and 0x01 and 0x00 give 256.
		touchValues[1] = ((byte) data_int[4] << 8 | (byte) data_int[5]); // mouse_x
		touchValues[2]= ((byte) data_int[6] << 8 | (byte) data_int[7]); // mouse_y

		LogUtil.e("dvc","mouse_Wheel:"+touchValues[0]+"mouse_x:"+touchValues[1] +  " mouse_y:"+touchValues[2]);
		// keys are only read when no key slot reports 0x01
		if(data_int[10]!=0x01&&data_int[11]!=0x01&&data_int[12]!=0x01&&data_int[13]!=0X01) {
			// Before keyboard codes are read, every slot below 100 that the code loop can set is
			// released, along with the d-pad axes, so a key let go since the last report ends up
			// released. Keys 1, 2, 21 and 160 are set directly by the modifier bits below.
			keyStates[0] = 0;
			keyStates[4] = 0;
			keyStates[5] = 0;
			keyStates[6] = 0;
			keyStates[7] = 0;
			keyStates[10] = 0;
			keyStates[11] = 0;
			keyStates[12] = 0;
			keyStates[13] = 0;
			keyStates[15] = 0;
			keyStates[22] = 0;
			keyStates[23] = 0;
			keyStates[24] = 0;
			keyStates[25] = 0;
			keyStates[26] = 0;
			keyStates[27] = 0;
			keyStates[28] = 0;
			keyStates[29] = 0;
			keyStates[30] = 0;
			keyStates[31] = 0;
			keyStates[32] = 0;
			keyStates[35] = 0;
			//以上待清除按键
			stickValues[6] = 0;
			// Byte 9 holds the modifier bits in two groups, and each pair drives one key: 0x01 or
			// 0x10 is key 2, 0x02 or 0x20 key 21, 0x04 or 0x40 key 1, and 0x08 or 0x80 key 160.
			stickValues[7] = 0;
		//修饰键
		//ctrl
		if ((data_int[9] & 0x01) == 0x01||(data_int[9]&0x10)==0x10) {
			LogUtil.e("dvc","ctrl");
			if (keyStates[2] != 1)
				keyStates[2] = 1;
		} else {
			if (keyStates[2] != 0)
				keyStates[2] = 0;
		}
		//shift
		if ((data_int[9] & 0x02) == 0x02||(data_int[9]&0x20)==0x20) {
			LogUtil.e("dvc","shift");
			if (keyStates[21] != 1)
				keyStates[21] = 1;
		} else {
			if (keyStates[21] != 0)
				keyStates[21] = 0;
		}
		//alt
		if ((data_int[9] & 0x04) == 0x04||(data_int[9]&0x40)==0x40) {
			LogUtil.e("dvc","alt");
			if (keyStates[1] != 1)
				keyStates[1] = 1;
		} else {
			if (keyStates[1] != 0)
				keyStates[1] = 0;
		}
		//windows
		if ((data_int[9] & 0x80) == 0x80||(data_int[9]&0x08)==0x08) {
			LogUtil.e("dvc","kb_win");
			if (keyStates[160] != 1)
				keyStates[160] = 1;
		} else {
			if (keyStates[160] != 0)
				keyStates[160] = 0;
		}

		// Bytes 10 to 15 each hold one key code or 0, and every listed code sets its slot, so up
		// to six keys can be held at once. For example, bytes 10-11 of 0x04 and 0x1a set keys 12
		// and 10 and put the d-pad axes at x = -1, y = -1.
		int i = 10;
		while (i < 16) {
			//字母键
			if (data_int[i] == 0x04) { //a
				// The four movement codes also set the d-pad axes, matching the hat bits: 0x04
				// sets x = -1, 0x07 x = 1, 0x16 y = 1 and 0x1a y = -1. When opposite codes are
				// both listed, the later byte wins.
				LogUtil.e("dvc","kb_A");
				if (keyStates[12] != 1)
					keyStates[12] = 1;
				//左摇杆映射wasd
				stickValues[6] = -1;
			} else if (data_int[i] == 0x05) { //b

				LogUtil.e("dvc","kb_B");
				if (keyStates[32] != 1)
					keyStates[32] = 1;
			} else if (data_int[i] == 0x06) { //c

				LogUtil.e("dvc","kb_C");
				if (keyStates[30] != 1)
					keyStates[30] = 1;
			} else if (data_int[i] == 0x07) { //d

				LogUtil.e("dvc","kb_D");
				if (keyStates[13] != 1)
					keyStates[13] = 1;
				//左摇杆映射wasd
				stickValues[6] = 1;
            } else if (data_int[i] == 0x08) { //e

				LogUtil.e("dvc","kb_E");
            	if (keyStates[26] != 1)
					keyStates[26] = 1;
            } else if (data_int[i] == 0x09) { //f

				LogUtil.e("dvc","kb_F");
            	if (keyStates[35] != 1)
					keyStates[35] = 1;
            } else if (data_int[i] == 0x0a) { //g

				LogUtil.e("dvc","kb_G");
            	if (keyStates[25] != 1)
					keyStates[25] = 1;
            } else if (data_int[i] == 0x10) { //m

				LogUtil.e("dvc","kb_M");
            	if (keyStates[23] != 1)
					keyStates[23] = 1;
            } else if (data_int[i] == 0x14) { //q

				LogUtil.e("dvc","kb_Q");
            	if (keyStates[24] != 1)
					keyStates[24] = 1;
            } else if (data_int[i] == 0x15) { //r

				LogUtil.e("dvc","kb_R");
            	if (keyStates[29] != 1)
					keyStates[29] = 1;
            } else if (data_int[i] == 0x16) { //s

				LogUtil.e("dvc","kb_S");
            	if (keyStates[11] != 1)
					keyStates[11] = 1;
				//左摇杆映射wasd
				stickValues[7] = 1;
            } else if (data_int[i] == 0x1a) { //w

				LogUtil.e("dvc","kb_W");
            	if (keyStates[10] != 1)
					keyStates[10] = 1;
				//左摇杆映射wasd
				stickValues[7] = -1;
            } else if (data_int[i] == 0x1b) { //x

				LogUtil.e("dvc","kb_X");
            	if (keyStates[28] != 1)
					keyStates[28] = 1;
            } else if (data_int[i] == 0x1d) { //z

				LogUtil.e("dvc","kb_Z");
            	if (keyStates[31] != 1)
					keyStates[31] = 1;
            } else if (data_int[i] == 0x1e||data_int[i]==0x59) { //1

				// Each digit key accepts two codes; for example, 0x1e and 0x59 both set key 4.
				LogUtil.e("dvc","kb_1");
            	if (keyStates[4] != 1)
					keyStates[4] = 1;
            } else if (data_int[i] == 0x1f||data_int[i]==0x5a) { //2

				LogUtil.e("dvc","kb_2");
            	if (keyStates[5] != 1)
					keyStates[5] = 1;
            } else if (data_int[i] == 0x20||data_int[i]==0x5b) { //3

				LogUtil.e("dvc","kb_3");
            	if (keyStates[6] != 1)
					keyStates[6] = 1;
            } else if (data_int[i] == 0x21||data_int[i]==0x5c) { //4

				LogUtil.e("dvc","kb_4");
            	if (keyStates[7] != 1)
					keyStates[7] = 1;
            } else if (data_int[i] == 0x22||data_int[i]==0x5d) { //5

				LogUtil.e("dvc","kb_5");
            	if (keyStates[27] != 1)
					keyStates[27] = 1;
            } else if (data_int[i] == 0x23||data_int[i]==0x5e) { //6

				LogUtil.e("dvc","kb_n6");
            	if (keyStates[161] != 1)
					keyStates[161] = 1;
            } else if (data_int[i] == 0x24||data_int[i]==0x5f) { //7

				LogUtil.e("dvc","kb_n7");
            	if (keyStates[162] != 1)
					keyStates[162] = 1;
            } else if (data_int[i] == 0x25||data_int[i]==0x60) { //8

				LogUtil.e("dvc","kb_n8");
            	if (keyStates[163] != 1)
					keyStates[163] = 1;
            } else if (data_int[i] == 0x26||data_int[i]==0x61) { //9

				LogUtil.e("dvc","kb_n9");
            	if (keyStates[164] != 1)
					keyStates[164] = 1;
            } else if (data_int[i] == 0x27||data_int[i]==0x62) { //0

				LogUtil.e("dvc","kb_n0");
            	if (keyStates[165] != 1)
					keyStates[165] = 1;
            } else if (data_int[i] == 0x28||data_int[i]==0x58) { //enter

				LogUtil.e("dvc","kb_enter");
            	if (keyStates[147] != 1)
					keyStates[147] = 1;
            } else if (data_int[i] == 0x2b) { //tab

				LogUtil.e("dvc","kb_tab");
            	if (keyStates[0] != 1)
					keyStates[0] = 1;
            } else if (data_int[i] == 0x2c) { //space

				LogUtil.e("dvc","kb_space");
            	if (keyStates[15] != 1)
					keyStates[15] = 1;
            } else if (data_int[i] == 0x2e) { //=

				LogUtil.e("dvc","kb_=");
            	if (keyStates[22] != 1)
					keyStates[22] = 1;
            } else if (data_int[i] == 0x29) { //esc

				// From here on, most codes map to slots 100 to 199, which are cleared at the start
				// of every report rather than in the release list above.
				LogUtil.e("dvc","kb_esc");
            	if (keyStates[101] != 1)
					keyStates[101] = 1;
            } else if (data_int[i] == 0x3a) { //f1

				LogUtil.e("dvc","kb_f1");
            	if (keyStates[102] != 1)
					keyStates[102] = 1;
            } else if (data_int[i] == 0x3b) { //f2

				LogUtil.e("dvc","kb_f2");
				if (keyStates[103] != 1)
					keyStates[103] = 1;
            } else if (data_int[i] == 0x3c) { //f3

				LogUtil.e("dvc","kb_f3");
            	if (keyStates[104] != 1)
					keyStates[104] = 1;
            } else if (data_int[i] == 0x3d) { //f4

				LogUtil.e("dvc","kb_f4");
            	if (keyStates[105] != 1)
					keyStates[105] = 1;
            } else if (data_int[i] == 0x3e) { //f5

				LogUtil.e("dvc","kb_f5");
            	if (keyStates[106] != 1)
					keyStates[106] = 1;
            } else if (data_int[i] == 0x3f) { //f6

				LogUtil.e("dvc","kb_f6");
            	if (keyStates[107] != 1)
					keyStates[107] = 1;
            } else if (data_int[i] == 0x40) { //f7

				LogUtil.e("dvc","kb_f7");
            	if (keyStates[108] != 1)
					keyStates[108] = 1;
            } else if (data_int[i] == 0x41) { //f8

				LogUtil.e("dvc","kb_f8");
            	if (keyStates[109] != 1)
					keyStates[109] = 1;
            } else if (data_int[i] == 0x42) { //f9

				LogUtil.e("dvc","kb_f9");
            	if (keyStates[110] != 1)
					keyStates[110] = 1;
            } else if (data_int[i] == 0x43) { //f10

				LogUtil.e("dvc","kb_f10");
            	if (keyStates[111] != 1)
					keyStates[111] = 1;
            } else if (data_int[i] == 0x44) { //f11

				LogUtil.e("dvc","kb_f11");
            	if (keyStates[112] != 1)
					keyStates[112] = 1;
            } else if (data_int[i] == 0x45) { //f12

				LogUtil.e("dvc","kb_f12");
            	if (keyStates[113] != 1)
					keyStates[113] = 1;
            } else if (data_int[i] == 0x46) { //prtscn

				LogUtil.e("dvc","kb_prtscn");
            	if (keyStates[114] != 1)
					keyStates[114] = 1;
            } else if (data_int[i] == 0x47) { //scroll

				LogUtil.e("dvc","kb_scroll");
            	if (keyStates[115] != 1)
					keyStates[115] = 1;
            } else if (data_int[i] == 0x48) { //pause

				LogUtil.e("dvc","kb_pause");
            	if (keyStates[116] != 1)
					keyStates[116] = 1;
            } else if (data_int[i] == 0x35) { //`(~)

				LogUtil.e("dvc","kb_~");
            	if (keyStates[117] != 1)
					keyStates[117] = 1;
            } else if (data_int[i] == 0x2d) { //-

				LogUtil.e("dvc","kb_-");
            	if (keyStates[118] != 1)
					keyStates[118] = 1;
            } else if (data_int[i] == 0x2a) { //backspace

				LogUtil.e("dvc","kb_Backspace");
            	if (keyStates[119] != 1)
					keyStates[119] = 1;
            } else if (data_int[i] == 0x49) { //insert

				LogUtil.e("dvc","kb_Insert");
            	if (keyStates[120] != 1)
					keyStates[120] = 1;
            } else if (data_int[i] == 0x4a) { //HOME

				LogUtil.e("dvc","kb_Home");
            	if (keyStates[121] != 1)
					keyStates[121] = 1;
            } else if (data_int[i] == 0x4b) { //pageup

				LogUtil.e("dvc","kb_PgUp");
            	if (keyStates[122] != 1)
					keyStates[122] = 1;
            } else if (data_int[i] == 0x54) { ///

				LogUtil.e("dvc","kb_/");
            	if (keyStates[124] != 1)
					keyStates[124] = 1;
            } else if (data_int[i] == 0x55) { //*

				LogUtil.e("dvc","kb_*");
            	if (keyStates[125] != 1)
					keyStates[125] = 1;
            } else if (data_int[i] == 0x56) { //-

				LogUtil.e("dvc","kb_-");
            	if (keyStates[126] != 1)
					keyStates[126] = 1;
            } else if (data_int[i] == 0x57) { //+

				LogUtil.e("dvc","kb_+");
            	if (keyStates[127] != 1)
					keyStates[127] = 1;
            } else if (data_int[i] == 0x17) { //t

				LogUtil.e("dvc","kb_t");
            	if (keyStates[128] != 1)
					keyStates[128] = 1;
            } else if (data_int[i] == 0x1c) { //y

				LogUtil.e("dvc","kb_y");
            	if (keyStates[129] != 1)
					keyStates[129] = 1;
            } else if (data_int[i] == 0x18) { //u

				LogUtil.e("dvc","kb_u");
            	if (keyStates[130] != 1)
					keyStates[130] = 1;
            } else if (data_int[i] == 0x0c) { //i

				LogUtil.e("dvc","kb_i");
            	if (keyStates[131] != 1)
					keyStates[131] = 1;
            } else if (data_int[i] == 0x12) { //o

				LogUtil.e("dvc","kb_o");
            	if (keyStates[132] != 1)
					keyStates[132] = 1;
            } else if (data_int[i] == 0x13) { //p

				LogUtil.e("dvc","kb_p");
            	if (keyStates[133] != 1)
					keyStates[133] = 1;
            } else if (data_int[i] == 0x2f) { //[

				LogUtil.e("dvc","kb_[");
            	if (keyStates[134] != 1)
					keyStates[134] = 1;
            } else if (data_int[i] == 0x30) { //]

				LogUtil.e("dvc","kb_]");
            	if (keyStates[135] != 1)
					keyStates[135] = 1;
            } else if (data_int[i] == 0x4c) { //delete

				LogUtil.e("dvc","kb_Delete");
            	if (keyStates[136] != 1)
					keyStates[136] = 1;
            } else if (data_int[i] == 0x4d) { //end

				LogUtil.e("dvc","kb_End");
            	if (keyStates[137] != 1)
					keyStates[137] = 1;
            } else if (data_int[i] == 0x4e) { //pagedown

				LogUtil.e("dvc","kb_PgDn");
            	if (keyStates[138] != 1)
					keyStates[138] = 1;
            } else if (data_int[i] == 0x39) { //caps lock

				LogUtil.e("dvc","kb_CapsLock");
            	if (keyStates[139] != 1)
					keyStates[139] = 1;
            } else if (data_int[i] == 0x0b) { //h

				LogUtil.e("dvc","kb_h");
            	if (keyStates[140] != 1)
					keyStates[140] = 1;
            } else if (data_int[i] == 0x0d) { //j

				LogUtil.e("dvc","kb_j");
            	if (keyStates[141] != 1)
					keyStates[141] = 1;
            } else if (data_int[i] == 0x0e) { //k

				LogUtil.e("dvc","kb_k");
            	if (keyStates[142] != 1)
					keyStates[142] = 1;
            } else if (data_int[i] == 0x0f) { //l

				LogUtil.e("dvc","kb_l");
            	if (keyStates[143] != 1)
					keyStates[143] = 1;
            } else if (data_int[i] == 0x31) { //|

				LogUtil.e("dvc","kb_\\");
            	if (keyStates[144] != 1)
					keyStates[144] = 1;
            } else if (data_int[i] == 0x33) { //;:

				LogUtil.e("dvc","kb_;");
            	if (keyStates[145] != 1)
					keyStates[145] = 1;
            } else if (data_int[i] == 0x34) { //"'

				LogUtil.e("dvc","kb_'");
            	if (keyStates[146] != 1)
					keyStates[146] = 1;
            } else if (data_int[i] == 0x19) { //v

				LogUtil.e("dvc","kb_v");
            	if (keyStates[148] != 1)
					keyStates[148] = 1;
            } else if (data_int[i] == 0x05) { //b

				LogUtil.e("dvc","kb_b");
            	if (keyStates[149] != 1)
					keyStates[149] = 1;
            } else if (data_int[i] == 0x11) { //n

				LogUtil.e("dvc","kb_n");
            	if (keyStates[150] != 1)
					keyStates[150] = 1;
            } else if (data_int[i] == 0x36) { //,

				LogUtil.e("dvc","kb_<");
            	if (keyStates[151] != 1)
					keyStates[151] = 1;
            } else if (data_int[i] == 0x37) { //.

				LogUtil.e("dvc","kb_>");
            	if (keyStates[152] != 1)
					keyStates[152] = 1;
            } else if (data_int[i] == 0x38) { ///

				LogUtil.e("dvc","kb_?");
            	if (keyStates[153] != 1)
					keyStates[153] = 1;
            } else if (data_int[i] == 0x52) { //up

				LogUtil.e("dvc","kb_up");
            	if (keyStates[154] != 1)
					keyStates[154] = 1;
            } else if (data_int[i] == 0x51) { //down

				LogUtil.e("dvc","kb_down");
            	if (keyStates[155] != 1)
					keyStates[155] = 1;
            } else if (data_int[i] == 0x50) { //left

				LogUtil.e("dvc","kb_left");
            	if (keyStates[156] != 1)
					keyStates[156] = 1;
            } else if (data_int[i] == 0x4f) {
             //right

				LogUtil.e("dvc","kb_right");
            	if (keyStates[157] != 1)
					keyStates[157] = 1;
            } else if (data_int[i] == 0x63) { //.

				LogUtil.e("dvc","kb_.");
            	if (keyStates[158] != 1)
					keyStates[158] = 1;
            } else if (data_int[i] == 0x65) { //list

				LogUtil.e("dvc","kb_list");
            	if (keyStates[159] != 1)
					keyStates[159] = 1;
            }
			i = i + 1;
        }
		}
	}

	/**
	 * 处理joystick 相关数据，主要是按键、轮盘等
	 */
	private void parseJoystickData(int[] data_int) {
		// Handles the gamepad layout: bytes 2-5 are the two sticks, 6-7 the triggers, 8-9 button
		// bits, and the low nibble of byte 10 the hat. All axes are 8-bit and centred on 128; for
		// example, byte 2 = 192 puts the left stick x at 0.5.
		LogUtil.o( "case c4");
		//wheel和handle的数据处理
		stickValues[0] = normalizeStickAxis(data_int[2]);
		stickValues[1] = normalizeStickAxis(data_int[3]);
		stickValues[2] = normalizeStickAxis(data_int[4]);
		stickValues[3] = normalizeStickAxis(data_int[5]);
		// Triggers follow the same rule as in parseTouchData: results below 0.002, including every
		// negative one, become 0.
		float temp = normalizeStickAxis(data_int[6]);
		if (temp > 0.98) {
			temp = 1;
		}
		if (temp < 0.002) {
			temp = 0;
		}
		stickValues[4] = temp;
		temp = normalizeStickAxis(data_int[7]);
		if (temp > 0.98) {
			temp = 1;
		}
		if (temp < 0.002) {
			temp = 0;
		}
		stickValues[5] = temp;
		
		// !!! These are buttons.
		if ((data_int[8] & 0xFF & 0x01) == 0x01) {
			// Byte 8 bits: 0x01 is key 0, 0x02 key 1, 0x04 key 17, 0x08 key 2, 0x10 key 3, 0x20
			// key 18, 0x40 key 4 and 0x80 key 5.
			if (keyStates[0] != 1)
				keyStates[0] = 1;
		} else {
			if (keyStates[0] != 0)
				keyStates[0] = 0;
		}
		if ((data_int[8] & 0xFF & 0x02) == 0x02) {
			if (keyStates[1] != 1)
				keyStates[1] = 1;
		} else {
			if (keyStates[1] != 0)
				keyStates[1] = 0;
		}
		if ((data_int[8] & 0xFF & 0x08) == 0x08) {
			if(keyStates[2] != 1)
				keyStates[2] = 1;
		} else {
			if (keyStates[2] != 0)
				keyStates[2] = 0;
		}
		if ((data_int[8] & 0xFF & 0x10) == 0x10) {
			if (keyStates[3] != 1)
				keyStates[3] = 1;
		} else {
			if (keyStates[3] != 0)
				keyStates[3] = 0;
		}
		if ((data_int[8] & 0xFF & 0x40) == 0x40) {
			if (keyStates[4] != 1)
				keyStates[4] = 1;
		} else {
			if (keyStates[4] != 0)
				keyStates[4] = 0;
		}
		if ((data_int[8] & 0xFF & 0x80) == 0x80) {
			if (keyStates[5] != 1)
				keyStates[5] = 1;
		} else {
			if (keyStates[5] != 0)
				keyStates[5] = 0;
		}
		if ((data_int[8] & 0xFF & 0x04) == 0x04) {
			if (keyStates[17] != 1)
				keyStates[17] = 1;
		} else {
			if (keyStates[17] != 0)
				keyStates[17] = 0;
		}
		if ((data_int[8] & 0xFF & 0x20) == 0x20) {
			if (keyStates[18] != 1)
				keyStates[18] = 1;
		} else {
			if (keyStates[18] != 0)
				keyStates[18] = 0;
		}
		// Byte 9 bits: 0x01 is key 6, 0x02 key 7, 0x04 key 8, 0x08 key 9, 0x10 key 16, 0x20 key 14
		// and 0x40 key 15. Bit 0x80 is not read.
		if ((data_int[9] & 0xFF & 0x01) == 0x01) {
			if (keyStates[6] != 1)
				keyStates[6] = 1;
		} else {
			if (keyStates[6] != 0)
				keyStates[6] = 0;
		}
		if ((data_int[9] & 0xFF & 0x02) == 0x02) {
			if (keyStates[7] != 1)
				keyStates[7] = 1;
		} else {
			if (keyStates[7] != 0)
				keyStates[7] = 0;
		}
		if ((data_int[9] & 0xFF & 0x10) == 0x10) {
			if (keyStates[16] != 1)
				keyStates[16] = 1;
		} else {
			if (keyStates[16] != 0)
				keyStates[16] = 0;
		}
		if ((data_int[9] & 0XFF & 0x04) == 0x04) {
			if (keyStates[8] != 1)
				keyStates[8] = 1;
		} else {
			if (keyStates[8] != 0)
				keyStates[8] = 0;
		}
		if ((data_int[9] & 0XFF & 0x08) == 0x08) {
			if (keyStates[9] != 1)
				keyStates[9] = 1;
		} else {
			if (keyStates[9] != 0)
				keyStates[9] = 0;
		}
		if ((data_int[9] & 0XFF & 0x20) == 0x20) {
			if (keyStates[14] != 1)
				keyStates[14] = 1;
		} else {
			if (keyStates[14] != 0)
				keyStates[14] = 0;
		}
		if ((data_int[9] & 0XFF & 0x40) == 0x40) {
			if (keyStates[15] != 1)
				keyStates[15] = 1;
		} else {
			if (keyStates[15] != 0)
				keyStates[15] = 0;
		}

		// Hat
		switch (data_int[10] & 0x0F) {
		// Same hat table and mask rule as parseTouchData, but read from byte 10 instead of byte
		// 11.
		case 0x01:
			hatchange = 0x01;
			stickValues[6] = 0;
			stickValues[7] = -1;
			break;
		case 0x02:
			hatchange = 0x09;
			stickValues[6] = 1;
			stickValues[7] = -1;
			break;
		case 0x03:
			hatchange = 0x08;
			stickValues[6] = 1;
			stickValues[7] = 0;
			break;
		case 0x04:
			hatchange = 0x0A;
			stickValues[6] = 1;
			stickValues[7] = 1;
			break;
		case 0x05:
			hatchange = 0x02;
			stickValues[6] = 0;
			stickValues[7] = 1;
			break;
		case 0x06:
			hatchange = 0x06;
			stickValues[6] = -1;
			stickValues[7] = 1;
			break;
		case 0x07:
			hatchange = 0x04;
			stickValues[6] = -1;
			stickValues[7] = 0;
			break;
		case 0x08:
			hatchange = 0x05;
			stickValues[6] = -1;
			stickValues[7] = -1;
			break;
		default:
			hatchange = 0x00;
			stickValues[6] = 0;
			stickValues[7] = 0;
			break;
		}
		if ((hatchange & 0x01) == 0x01) {
			if (keyStates[10] != 1) {
				keyStates[10] = 1;
			}
		} else {
			if (keyStates[10] != 0) {
				keyStates[10] = 0;
			}
		}
		if ((hatchange & 0x02) == 0x02) {
			if (keyStates[11] != 1) {
				keyStates[11] = 1;
			}
		} else {
			if (keyStates[11] != 0) {
				keyStates[11] = 0;
			}
		}
		if ((hatchange & 0x04) == 0x04) {
			if (keyStates[12] != 1) {
				keyStates[12] = 1;
			}
		} else {
			if (keyStates[12] != 0) {
				keyStates[12] = 0;
			}
		}
		if ((hatchange & 0x08) == 0x08) {
			if (keyStates[13] != 1) {
				keyStates[13] = 1;
			}
		} else {
			if (keyStates[13] != 0) {
				keyStates[13] = 0;
			}
		}

		// A gamepad report carries no touch data, so the next broadcast sends null for KEY_TOUCH;
		// touchValues keeps its old contents.
		touchActive = false;
		LogUtil.o("hasTouchData "+touchActive);
	}
	
	/**
	 * Time of the last accepted connect attempt in seconds, used by the 2-second throttle in
	 * connect.
	 */
	private long lastConnectTime = 0;
	private void logError( String message ) {
		LogUtil.e( logTag, message );
	}
    /**
     * Parses an address written as six two-digit hex groups with one separator between them, such
     * as "00:11:22:AA:BB:CC", moving 3 characters per byte and skipping the separator unread.
     * Bytes above 0x7f are stored as negative values in the array.
     */
    public byte[] BtaddrToHex(String mac) {
        int p = 0;
        byte[] address = new byte[6];

        for (int ip = 0; ip < mac.length() && p < address.length; ip += 3, p++) {
            // The two one-character substrings are joined back into the pair and parsed as hex;
            // for example, "AA" parses to 170, which is stored as -86.
            byte c = (byte) Integer.parseInt(mac.substring(ip, ip + 1) + mac.substring(ip + 1, ip + 2), 16);
            address[p] = c;
        }

        return address;
    }

}
