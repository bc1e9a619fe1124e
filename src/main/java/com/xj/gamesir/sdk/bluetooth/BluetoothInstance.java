/*
 * Manages one shared point of contact with GameSir controllers over Android Bluetooth, choosing
 * among BLE, SPP and HID paths. BLE work goes through a bound BluetoothBLeService. Each connect
 * path stores a target address in mDeviceAddress, then either calls the bound service directly or
 * binds it, after which onServiceConnected connects to the stored address. Scans run on the
 * platform adapter, with a Timer that stops them after InputInterceptor.scanTime and broadcasts
 * start and stop intents; scanGamePad reports results to an IScanDeviceListener from the parallel
 * scannedDevices and rssiList lists. SPP connections run through GamesirBTConnector or
 * GamesirService, and their MAC addresses are tracked in connectedDevices; vibration and LED calls
 * are written to the bound BLE service.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.xj.gamesir.sdk.FoundDevice;
import com.xj.gamesir.sdk.GamesirIndex;
import com.xj.gamesir.sdk.IGameSirEventListener;
import com.xj.gamesir.sdk.IScanDeviceListener;
import com.xj.gamesir.sdk.InputInterceptor;
import com.xj.gamesir.sdk.StateEvent;
import com.xj.gamesir.sdk.bluetooth.ble.BluetoothBLeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class BluetoothInstance {
    // statics
    public static final int DISCOVERY_ADAPTER_NULL = 0;
    /**
     * Return codes of discover, and so of startDiscovery and forceDiscovery, alongside
     * DISCOVERY_ADAPTER_NULL above.
     */
    public static final int DISCOVERY_ALREADY_ONGOING = 1;
    public static final int DISCOVERY_STARTED = 2;
    public static final int DISCOVERY_RESTARTED = 3;
    private static final long DEFAULT_TIMEOUT = 10 * 1000;
    /**
     * Taken once when the class loads and may be null where no adapter exists; ensureAdapter tries
     * again, and isOn reports off while it is null.
     */
    private static BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Read only by the private constructor, so it must be set before the first getInstance call to
     * turn the adapter on at creation.
     */
    public static boolean forceOpenBluetooth = false;
    /**
     * Set true by autoConnectToSPP and false by autoConnectToHID, so isConnSPP tells which of
     * those two paths was started last.
     */
    private boolean connSPP = false;
    private boolean leScanning;
    private BluetoothAdapter.LeScanCallback leScanCallback;
    /**
     * scannedDevices and rssiList are parallel lists: rssiList index i holds the last signal
     * strength for device i. Every add in this class pairs the two, so notifyScanCallback can walk
     * them together by index.
     */
    private ArrayList<BluetoothDevice> scannedDevices = new ArrayList<>();
    private ArrayList<Integer> rssiList = new ArrayList<>();
    /**
     * Rebuilt from scratch by notifyScanCallback on each update and handed to the scan listener.
     */
    private ArrayList<FoundDevice> foundDevices = new ArrayList<>();
    private static BluetoothInstance instance;
    private IGameSirEventListener eventListener;
    private GamesirBTConnector btConnector;
    private FoundDevice foundDevice;
    /**
     * Used as a set of MAC addresses: the stored value is always "1" and only its presence is
     * checked.
     */
    private HashMap<String, String> connectedDevices = new HashMap<>();


    /**
     * Turns Bluetooth on at creation only when forceOpenBluetooth was set beforehand.
     */
    private BluetoothInstance() {
        if (forceOpenBluetooth)
            ensureBluetoothOn();
    }

    /**
     * 设置手柄状态事件监听
     *
     * @param listener
     */
    public void setGamesirEventListener(IGameSirEventListener listener) {
        this.eventListener = listener;
    }

    public boolean isConnSPP() {
        return connSPP;
    }

    public void setConnSPP(boolean connSPP) {
        this.connSPP = connSPP;
    }

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static BluetoothInstance getInstance() {
        if (instance == null)
            instance = new BluetoothInstance();
        return instance;
    }

    /**
     * Returns true at once if the adapter is enabled, otherwise returns the result of
     * initBluetooth. isOn fires its off event before that.
     */
    private boolean ensureBluetoothOn() {
        if (!isOn()) {
            return initBluetooth();
        }
        return true;
    }

    private String getAdapterName() {
        return bluetoothAdapter.getName();
    }

    private void setAdapterName(String name) {
        bluetoothAdapter.setName(name);
    }

    private String getAdapterAddress() {
        return bluetoothAdapter.getAddress();
    }

    /**
     * Besides answering, it sends a state event with code 14 to the listener whenever the adapter
     * is missing or disabled, so each check made while off produces an event.
     */
    public boolean isOn() {
        boolean isOn = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        if (!isOn) {
            StateEvent stateEvent = new StateEvent();
            stateEvent.setState(14);
            if (eventListener != null) eventListener.onGamesirStateEvent(stateEvent);
        }
        return isOn;
    }

    private boolean isDiscovering() {
        return bluetoothAdapter.isDiscovering();
    }

    /**
     * Fetches the default adapter again only while the static field is still null, and returns
     * whether an adapter is now available.
     */
    private boolean ensureAdapter() {
        if (bluetoothAdapter == null)
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null;
    }

    private Set<BluetoothDevice> getPairedDevices() {
        return bluetoothAdapter.getBondedDevices();
    }

    private BluetoothDevice getDeviceByAddress(String address) {
        return bluetoothAdapter.getRemoteDevice(address);
    }

    /**
     * Returns false when there is no adapter. When the adapter is disabled it returns the result
     * of the enable request, which says whether turning on has started, not that the adapter is
     * already on.
     */
    public boolean initBluetooth() {
        if (!ensureAdapter()) {
            return false;
        }
        if (!bluetoothAdapter.isEnabled()) {
            return bluetoothAdapter.enable();
        }
        return true;
    }

    /**
     * Reports state 13 and stops when the device lacks the BLE feature; an exception from that
     * check is only logged, and the connection goes ahead. A FoundDevice with RSSI 0 goes through
     * connectBleByName, which may rewrite the address from the name. Any other device keeps its
     * reported MAC.
     */
    public void connectToBle(Context context, FoundDevice device) {
        LogUtil.d(GamesirUtil.LOGTAG, "BluetoothInstance -->connectToBle() id = " + Thread.currentThread().getId());
        try {
            PackageManager packageManager = context.getPackageManager();
            if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Log.e("sdk", "该设备不支持GCM, no support");
                StateEvent stateEvent = new StateEvent();
                stateEvent.setState(13);
                eventListener.onGamesirStateEvent(stateEvent);
                return;
            }
        } catch (Exception e) {
            LogUtil.e(GamesirUtil.LOGTAG, "connectToBle  --- START exception " + e.getMessage());
        }
        // Stored because binding the service later needs it, and connectBleByName and the scan
        // callbacks read this field.
        this.context = context;
        if (device.getDeviceRssi()==0){
            connectBleByName(device.getBluetoothDevice());
        }else {
            // Must be set before bindService, because onServiceConnected connects to whatever
            // mDeviceAddress holds when binding completes.
            mDeviceAddress = device.getDeviceMac();
            if (bleService == null) {
                Intent gattServiceIntent = new Intent(this.context, BluetoothBLeService.class);
                this.context.bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                if (mDeviceAddress != null) {
                    LogUtil.d(GamesirUtil.LOGTAG, "call connect " + device.getDeviceName() + " " + device.getDeviceMac().toString());
                    bleService.connect(mDeviceAddress);
                }
            }
        }

    }

    /**
     * Builds a connector for the device with the given service UUID and registers it on the shared
     * instance, so forceDiscovery can stop its retries. Then it starts the connector with execute.
     */
    public void connectToSpp(Context context, FoundDevice device) {
        LogUtil.d(GamesirUtil.LOGTAG, "BluetoothInstance -->connectToSpp() id = " + Thread.currentThread().getId());
        GamesirBTConnector btConnector = new GamesirBTConnector(device, "00001101-0000-1000-8000-00805f9b34fb", context);
        BluetoothInstance.getInstance().setBTConnector(btConnector);
        btConnector.execute();
    }

    /**
     * Takes the list of HID-connected devices and disconnects each one whose name passes
     * checkHidDeviceName; other HID devices are left connected.
     */
    public void disConnectHID(final Context context) {
        final HidConncetUtil hidConncetUtil = new HidConncetUtil(context.getApplicationContext());
        hidConncetUtil.getHidConncetList(new HidConncetUtil.GetHidConncetListListener() {
            @Override
            public void getSuccess(ArrayList<BluetoothDevice> list) {
                for (BluetoothDevice bluetoothDevice : list) {
                    String deviceName = bluetoothDevice.getName();
                    if (GamesirUtil.checkHidDeviceName(deviceName)) {
                        hidConncetUtil.disconnect(bluetoothDevice);
                    }
                }
            }
        });
    }

    /**
     * Asks the HID helper to connect this device directly; no name check is made here.
     */
    public void connectToHid(Context context, FoundDevice device) {
        HidConncetUtil hidConncetUtil = new HidConncetUtil(context.getApplicationContext());
        hidConncetUtil.connect(device.getBluetoothDevice());
    }


    /**
     * Walks the bonded devices and starts GamesirService for SPP on each one that has a controller
     * name and is not in connectedDevices. Discovery is forced only when no bonded device was
     * started. Example: if the one matching device is already connected, isConnect stays false and
     * forceDiscovery runs.
     */
    public void autoConnectToSPP(Context context) {
        this.setConnSPP(true);
        LogUtil.d(GamesirUtil.LOGTAG, "1--> connectToSPPFromPairedDevices");

        boolean isConnect = false;//检测已绑定设备无适合处理
        Set<BluetoothDevice> pairedDevices = getPairedDevices();
        if (pairedDevices.size() > 0) {
            LogUtil.d(GamesirUtil.LOGTAG, "pairedDevices.size() = " + pairedDevices.size());

            for (BluetoothDevice device : pairedDevices) {
                String deviceName = device.getName();
                if (GamesirUtil.checkHidDeviceName(deviceName)) {
                    FoundDevice foundDevice = new FoundDevice(deviceName, device);
                    // Skips devices whose MAC was recorded by putDeviceToConnectedDevice.
                    boolean connected = isConnected(device.getAddress());
                    if (!connected) {
                        LogUtil.d(GamesirUtil.LOGTAG, "2--> connectToSPPFromPairedDevices--> startServiceConnectToSPP");
                        startServiceConnectToSPP(context, foundDevice);
                        isConnect = true;
                    } else {
                        LogUtil.e(GamesirUtil.LOGTAG, device.getAddress()+ "  has connected");
                    }
                }
            }
            if (!isConnect) {
                forceDiscovery();
            }
        } else {
            LogUtil.d(GamesirUtil.LOGTAG, "pairedDevices.size()< =0----forceDiscovery");
            forceDiscovery();
        }
    }


    /**
     * 获取远程蓝牙设备
     *
     * @return device
     */
    private BluetoothDevice getBluetoothDevice() {

        return bluetoothDevice;
    }

    /**
     * Set only when a BLE connect goes through an already bound service; getBluetoothDevice reads
     * it.
     */
    private BluetoothDevice bluetoothDevice;


    /**
     * 扫描ble设备
     *
     * @param context
     * @param enable  if true start scan; else stop scan
     */
    public void scanLeDevice(final Context context, final boolean enable) {

        // With enable true, starts a BLE scan that connects to the first device whose name
        // contains gamesir in any case, and a timer stops the scan after
        // InputInterceptor.scanTime. With enable false, stops the scan of the last starting call.
        // Below API 18 it does nothing beyond logging.
        LogUtil.o("scanLeDevice: 0");
        if (Build.VERSION.SDK_INT >= 23) {
            LogUtil.o("scanLeDevice: 1");
            LogUtil.e(GamesirUtil.LOGTAG, "sdk > 23");
        }

        if (Build.VERSION.SDK_INT >= 18) {
            // Each call builds a fresh callback, so the timer and a later stop call must each
            // refer to the callback of the same starting call.
            final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    LogUtil.o("onLeScan: " + device.getName() + ",mac  " + getAdapterAddress());
                    LogUtil.d(GamesirUtil.LOGTAG, "find device " + device.getName() + " " + device.getAddress().toString());
                    // Names are compared lower-cased, so GameSir and GAMESIR both match; devices
                    // with an empty address or name are ignored.
                    if (!TextUtils.isEmpty(device.getAddress()) && !TextUtils.isEmpty(device.getName())
                            && device.getName().toLowerCase().contains("gamesir")) {
                        //扫描到了,停止扫描
                        bluetoothAdapter.stopLeScan(this);
                        // Stored before any bind so that onServiceConnected connects to this
                        // address once binding completes.
                        mDeviceAddress = device.getAddress();
                        LogUtil.o("get  mDeviceAddress = " + device.getName() + " " + device.getAddress().toString());
                        if (bleService == null) {
                            Intent gattServiceIntent = new Intent(BluetoothInstance.this.context, BluetoothBLeService.class);
                            BluetoothInstance.this.context.bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                        } else {
                            // Only this bound-service branch records the device; while binding is
                            // pending, bluetoothDevice keeps its earlier value.
                            bluetoothDevice = device;
                            if (mDeviceAddress != null) {
                                LogUtil.d(GamesirUtil.LOGTAG, "call connect " + device.getName() + " " + device.getAddress().toString());
                                LogUtil.o("call connect " + device.getName() + " " + device.getAddress().toString());
                                bleService.connect(mDeviceAddress);
                            }
                        }
                    }
                }
            };
            // With enable false, the callback stored by the last starting call is passed to
            // stopLeScan, so the scan it started is stopped.
            if (enable) {
                // Stops scanning after a pre-defined scan period.

                new Timer().schedule(new TimerTask() {
                    // Runs on the Timer's own thread after scanTime milliseconds; any exception
                    // from stopping or broadcasting is logged and swallowed.
                    public void run() {
                        try {
                            leScanning = false;
                            LogUtil.d(GamesirUtil.LOGTAG, "autoConnectToBLE --- stopLeScan");
                            bluetoothAdapter.stopLeScan(mLeScanCallback);
                            Intent intent2 = new Intent("ACTION_BLE_SCAN_STOP");
                            // Uses the context passed to this call, not the stored field.
                            context.sendBroadcast(intent2);

                        } catch (Exception ex) {
                            LogUtil.e(GamesirUtil.LOGTAG, "autoConnectToBLE  --- stopLeScan, " + ex.toString());
                        }
                    }
                }, InputInterceptor.scanTime);
                // Set before the scan starts; cleared by the timer or by a stop call.
                leScanning = true;
                LogUtil.d(GamesirUtil.LOGTAG, "autoConnectToBLE  --- startLeScan");
                // Saved so that a later scanLeDevice(context, false) can stop this scan.
                leScanCallback = mLeScanCallback;
                bluetoothAdapter.startLeScan(mLeScanCallback);
                Intent intent = new Intent("ACTION_BLE_SCAN_START");
                context.sendBroadcast(intent);
            } else {
                leScanning = false;
                if (leScanCallback != null) {
                    bluetoothAdapter.stopLeScan(leScanCallback);
                }
            }
        }


    }

    /**
     * Updates the RSSI of a device already listed, or appends the device with its RSSI, then
     * pushes the whole list to the listener. contains uses BluetoothDevice equality, and the loop
     * finds the index by case-insensitive address. Example: a device at index 2 seen again at -60
     * after -70 has rssiList index 2 set to -60.
     */
    private void addScanResult(BluetoothDevice device, int rssi) {
        boolean isExist = false;
        if (scannedDevices.contains(device)) {
            for (int i = 0; i < scannedDevices.size(); i++) {
                if (scannedDevices.get(i).getAddress().equalsIgnoreCase(device.getAddress())) {
                    int oldRssi = rssiList.get(i);
                    if (oldRssi != rssi) {
                        rssiList.set(i, rssi);
                    }
                }
            }
        } else {
            scannedDevices.add(device);
            rssiList.add(rssi);
        }

        // Called on both paths, so every advertisement, even a repeat with the same RSSI, triggers
        // a listener callback.
        notifyScanCallback();
    }

    /**
     * Clears all three lists together so the parallel indices stay aligned.
     */
    private void clearScanResults() {
        scannedDevices.clear();
        rssiList.clear();
        foundDevices.clear();
    }

    /**
     * Seeds the results with devices that are already connected: each device the bound BLE service
     * lists, and the first device of the HID-connected list, each with RSSI 0. It reads the
     * context field, so scanGamePad must set that field first.
     */
    private void loadConnectedDevices() {
        if (bleService != null) {
            List<BluetoothDevice> connectedBleDeviceList = bleService.getConnectedBleDeviceList();
            if (connectedBleDeviceList == null) {
                LogUtil.o("addConnectedDevFisrt:  connectedBleDeviceList ==null ");

            } else {
                LogUtil.o("addConnectedDevFisrt size:" + connectedBleDeviceList.size());
                for (BluetoothDevice device : connectedBleDeviceList) {
                    LogUtil.o("addConnectedDevFisrt: " + device.getName() + ", mac:" + device.getAddress());
                    scannedDevices.add(device);
                    rssiList.add(0);
                }
                notifyScanCallback();
            }
        }
        // Runs even when no service is bound, so a HID-connected controller can still be reported.
        new HidConncetUtil(context).getHidConncetList(new HidConncetUtil.GetHidConncetListListener() {
            @Override
            public void getSuccess(ArrayList<BluetoothDevice> list) {
                if (list != null && list.size() >= 1) {
                    BluetoothDevice bluetoothDevice1 = list.get(0);
                    LogUtil.o("addConnectedDevFisrt hid connect device :" + bluetoothDevice1.getAddress() + bluetoothDevice1.getName());
                    scannedDevices.add(bluetoothDevice1);
                    rssiList.add(0);
                    notifyScanCallback();
                }

            }
        });
    }

    /**
     * Requires scanListener to be set; scanGamePad sets it before anything here can call this
     * method.
     */
    private void notifyScanCallback() {
        foundDevices.clear();
        for (int i = 0; i < scannedDevices.size(); i++) {

            FoundDevice foundDevice1 = new FoundDevice(scannedDevices.get(i), rssiList.get(i));
            foundDevices.add(foundDevice1);
        }
        // The same foundDevices list object is passed each time, and it is cleared on the next
        // rebuild.
        scanListener.scanCallback(foundDevices);
    }

    private boolean enableOnTurnOff = false;
    private Context context;
    private IScanDeviceListener scanListener;

    /**
     * 扫描ble设备
     *
     * @param context 应用上下文
     * @param scanListener 扫描结果回调
     */
    public void scanGamePad(final Context context, IScanDeviceListener scanListener) {
        // Both fields are set before clearing and loading, because loadConnectedDevices and
        // notifyScanCallback read them.
        this.context = context;
        this.scanListener = scanListener;
        clearScanResults();
        // Already connected devices are loaded before the Bluetooth check, so they are reported
        // even when the adapter is off and the scan is skipped.
        loadConnectedDevices();
        if (!isOn()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            LogUtil.e(GamesirUtil.LOGTAG, "sdk > 23");
        }
        if (Build.VERSION.SDK_INT >= 18) {

            // Unlike the scanLeDevice callback, this one keeps scanning and collects every
            // matching device until the timer stops it.
            final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    LogUtil.o("onLeScan2:" + device.getAddress() + ",name:" + device.getName());
                    LogUtil.d(GamesirUtil.LOGTAG, "scanLeDevice2 find device " + device.getName() + " " + device.getAddress().toString() + ", rssi:" + rssi);
                    if (!TextUtils.isEmpty(device.getAddress()) && !TextUtils.isEmpty(device.getName())
                            && device.getName().toLowerCase().contains("gamesir")) {
                        //扫描到了
                        if (bleService == null) {
                            // A match seen before the service is bound only starts binding and is
                            // not added; later advertisements from that device are added once
                            // bleService is set.
                            Intent gattServiceIntent = new Intent(BluetoothInstance.this.context, BluetoothBLeService.class);
                            BluetoothInstance.this.context.bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                        } else {
                            if (device.getAddress() != null) {
                                addScanResult(device, rssi);
                            }
                        }
                    }
                }
            };
            // This callback is not stored in leScanCallback, so scanLeDevice(context, false) does
            // not stop this scan; only the timer does.
            new Timer().schedule(new TimerTask() {
                public void run() {
                    try {
                        leScanning = false;
                        LogUtil.d(GamesirUtil.LOGTAG, "autoConnectToBLE --- stopLeScan");
                        bluetoothAdapter.stopLeScan(mLeScanCallback);
                        Intent intent = new Intent("ACTION_BLE_SCAN_STOP");
                        context.sendBroadcast(intent);
                    } catch (Exception ex) {
                        LogUtil.e(GamesirUtil.LOGTAG, "autoConnectToBLE  --- stopLeScan, " + ex.toString());
                    }
                }
            }, InputInterceptor.scanTime);
            bluetoothAdapter.startLeScan(mLeScanCallback);
            context.sendBroadcast(new Intent("ACTION_BLE_SCAN_START"));
        } else {
            // Below API 18 no scan runs, and state 13 is reported only when the BLE feature is
            // missing.
            Log.e("hys", "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT + "<= 18");
            PackageManager packageManager = context.getPackageManager();
            if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Log.e("sdk", "该设备不支持GCM, no support");
                StateEvent stateEvent = new StateEvent();
                stateEvent.setState(13);
                eventListener.onGamesirStateEvent(stateEvent);
            }
        }
    }

    /**
     * Parses a colon-separated MAC string into six bytes, moving three characters per byte and
     * reading the two hex digits at each step. Example: "01:23:45:67:89:AB" gives 0x01, 0x23,
     * 0x45, 0x67, 0x89 and 0xAB. A shorter string leaves the remaining bytes zero.
     */
    private byte[] macToBytes(String macAddress) {
        byte[] bytes = new byte[6];

        int index = 0;
        for (int i = 0; i < macAddress.length() && index < 6; i += 3) {
            int j = i + 1;
            bytes[index] = (byte) Integer.parseInt(macAddress.substring(i,j) +
                    macAddress.substring(j, i + 2), 16);
            index++;
        }
        return bytes;
    }

    /**
     * 自动连接ble手柄
     */
    public void autoConnectToBLE(Context context) {

        // Stored so that connectBleDevice and the scan callback can bind the service with it.
        this.context = context;
        final HidConncetUtil hidConncetUtil = new HidConncetUtil(context);
        // If a HID-connected device exists, the first one is connected over BLE by name.
        // Otherwise, after the BLE feature check, a scan looks for a gamesir device, and
        // exceptions on that path are only logged.
        hidConncetUtil.getHidConncetList(new HidConncetUtil.GetHidConncetListListener() {
            @Override
            public void getSuccess(ArrayList<BluetoothDevice> list) {
                if (list != null && list.size() >= 1) {
                    BluetoothDevice bluetoothDevice1 = list.get(0);
                    LogUtil.o("addConnectedDevFisrt hid connect device :" + bluetoothDevice1.getAddress() + bluetoothDevice1.getName());
                    connectBleByName(bluetoothDevice1);
                } else {
                    try {
                        LogUtil.d(GamesirUtil.LOGTAG, "autoConnectToBLE  --- START");
                        PackageManager packageManager = context.getPackageManager();
                        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                            Log.e("sdk", "该设备不支持GCM, no support");
                            StateEvent stateEvent = new StateEvent();
                            stateEvent.setState(13);
                            eventListener.onGamesirStateEvent(stateEvent);
                            return;
                        }
                        scanLeDevice(context, true);
                    } catch (Exception e) {
                        LogUtil.e(GamesirUtil.LOGTAG, "autoConnectToBLE  --- START exception " + e.getMessage());
                    }
                }
            }
        });
    }


    /**
     * Chooses from the lower-cased name whether to rewrite the address. The t1d suffix is tested
     * first, because such a name also contains t1. Example: "Gamesir-T1d" keeps its own MAC,
     * "Gamesir-G3s" gets the change86 address, and a name with none of these keeps its MAC.
     */
    private void connectBleByName(BluetoothDevice bluetoothDevice) {
        String name = bluetoothDevice.getName();
        if (name.toLowerCase().endsWith("t1d")){
            connectBleDevice(bluetoothDevice,false);
        }else  if(name.toLowerCase().contains("g2")||name.toLowerCase().contains("g3")
                ||name.toLowerCase().contains("g4")||name.toLowerCase().contains("t1")){
            connectBleDevice(bluetoothDevice,true);
        }else {
            connectBleDevice(bluetoothDevice,false);
        }
    }

    /**
     * Stores the target address, rewritten when clangeMac is true, then connects through the bound
     * service or binds it so that onServiceConnected connects to that address. The log lines show
     * the device's own address, not the rewritten one.
     */
    private void connectBleDevice(BluetoothDevice device, boolean clangeMac) {
        if (clangeMac) {
            mDeviceAddress = change86(device.getAddress());
        } else {
            mDeviceAddress = device.getAddress();
        }


        LogUtil.o("get  mDeviceAddress = " + device.getName() + " " + device.getAddress().toString());
        if (bleService == null) {
            Intent gattServiceIntent = new Intent(context, BluetoothBLeService.class);
            context.bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            bluetoothDevice = device;
            if (mDeviceAddress != null) {
                LogUtil.d(GamesirUtil.LOGTAG, "call connect " + device.getName() + " " + device.getAddress().toString());
                LogUtil.o("call connect " + device.getName() + " " + device.getAddress().toString());
                bleService.connect(mDeviceAddress);
            }
        }
    }

    /**
     * Replaces the first two characters with 86 and keeps the rest. Example: "C4:11:22:33:44:55"
     * becomes "86:11:22:33:44:55". The address needs at least two characters.
     */
    public String change86(String address) {

        return "86" + address.substring(2, address.length());
    }


    /**
     * Target of the next BLE connect; every connect path writes it and onServiceConnected reads
     * it.
     */
    private String mDeviceAddress;
    private BluetoothBLeService bleService;
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            LogUtil.d(GamesirUtil.LOGTAG, "autoConnectToBLE  --- onServiceConnected");
            LogUtil.o("onServiceConnected");
            // The binder is cast to BluetoothBLeService.LocalBinder, so this connection only works
            // with that local service. bleService stays null until this runs, and
            // bleService-dependent calls such as Alert and the LED writes throw
            // before then.
            bleService = ((BluetoothBLeService.LocalBinder) service).getService();
            // A failed initialize is only logged, and connect is still attempted.
            if (!bleService.initialize()) {
                LogUtil.o("mBluetoothLeService.initialize()  fail..");
            }
            LogUtil.o("onServiceConnected  2");
            bleService.connect(mDeviceAddress);
            // Follows the binding state: true here and false when the service disconnects.
            bleConnected = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // With bleService null, the next connect request binds the service again.
            bleService = null;
            bleConnected = false;

        }
    };
    private boolean bleConnected = false;

    /**
     * 断开ble连接
     *
     * @param context
     */
    public void disConnectBLE(Context context) {
        // Disconnects only through an already bound service; the binding itself is kept.
        this.context = context;
        LogUtil.d(GamesirUtil.LOGTAG, "----disBleConnect  ");
        if (bleService != null) {
            bleService.disconnect();
        }

    }

    /**
     * 通过ble发送提醒指令
     *
     * @param id
     */
    public void Alert(int id) {
        // Forwards the packed value unchanged to the service; Vibrate builds that value.
        bleService.Alert(id);

    }

    /**
     * 从已绑定的设备中选择手柄设备去连接HID
     *
     * @param context
     */
    public void autoConnectToHID(Context context) {
        // Marks the HID path so that isConnSPP reads false.
        setConnSPP(false);
        LogUtil.d(GamesirUtil.LOGTAG, "connectToHIDFromPairedDevices  --- START");
        Set<BluetoothDevice> pairedDevices = getPairedDevices();
        if (pairedDevices.size() > 0) {
            LogUtil.d(GamesirUtil.LOGTAG, "pairedDevices.size() = " + pairedDevices.size());
            for (BluetoothDevice device : pairedDevices) {
                String deviceName = device.getName();
                if (GamesirUtil.checkHidDeviceName(deviceName)) {
                    FoundDevice foundDevice = new FoundDevice(deviceName, device);
                    // 连接HID设备
                    LogUtil.d(GamesirUtil.LOGTAG, "connectToHIDFromPairedDevices-->connectToHID");
                    // Each matching bonded device gets a connect request; discovery is then forced
                    // whatever the outcome.
                    connectToHid(context, foundDevice);
                }
            }
            forceDiscovery();
        } else {

            LogUtil.d(GamesirUtil.LOGTAG, "pairedDevices.size()< =0----forceDiscovery");
            forceDiscovery();
        }
    }


    /**
     * 通过服务连接spp
     *
     * @param context
     * @param foundDevice
     */
    public void startServiceConnectToSPP(Context context, FoundDevice foundDevice) {
        // GamesirService receives the FoundDevice under the SPP_DEVICE extra, so FoundDevice has
        // to be Parcelable or Serializable for putExtra to accept it.
        Intent i = new Intent(context, GamesirService.class);
        i.putExtra("SPP_DEVICE", foundDevice);
        context.startService(i);
    }


    /**
     * 断开连接
     *
     * @param context
     */
    public void disConnectSPP(Context context) {
        LogUtil.d(GamesirUtil.LOGTAG, "dis--> 1 --> disConnectSPP");
        // Stopping GamesirService is the only disconnect step taken here.
        Intent i = new Intent(context, GamesirService.class);
        context.stopService(i);
    }


    /**
     * 开始扫描设别接口
     *
     * @param forceRestart true-强制扫描  false-不强制扫描
     * @return 0，adapter null， 1 discovery已存在，返回，其他开始
     */
    private int discover(boolean forceRestart) {
        // Returns 0 when there is no adapter, 1 when a scan is running and no restart was asked
        // for, 3 after cancelling and restarting a running scan, and 2 for a fresh start. The
        // result of startDiscovery is not checked, so 2 or 3 only means a start was requested.
        if (bluetoothAdapter == null) return DISCOVERY_ADAPTER_NULL;
        int discStartReport = DISCOVERY_STARTED;
        // start discovery process
        if (bluetoothAdapter.isDiscovering()) {
            if (!forceRestart) {
                return DISCOVERY_ALREADY_ONGOING;
            } else {
                discStartReport = DISCOVERY_RESTARTED;
                bluetoothAdapter.cancelDiscovery();
            }
        }
        bluetoothAdapter.startDiscovery();
        return discStartReport;
    }

    /**
     * 开始扫描设备
     *
     * @return discover(false)
     */
    public int startDiscovery() {
        return discover(false);
    }

    /**
     * 停止扫描设备
     *
     * @return cancelDiscovery()
     */
    public boolean stopDiscovery() {
        ensureAdapter();
        return bluetoothAdapter.cancelDiscovery();
    }

    /**
     * 强制重新sdk 扫描设备
     *
     * @return discover(true)
     */
    public int forceDiscovery() {

        // Stops the SPP connector's retry loop first, then cancels and restarts any running
        // discovery. Example: with discovery running, this returns DISCOVERY_RESTARTED.
        if (getBTConnector() != null)
            getBTConnector().stopRetryConnect();

        return discover(true);
    }

    /**
     * turn off bluetooth
     */
    private boolean turnOffBluetoothInternal(boolean graceful) {
        // A missing adapter counts as already off.
        if (bluetoothAdapter == null) {
            return true;
        }
        // A forced turn-off cancels discovery first. A graceful turn-off with enableOnTurnOff set
        // re-enables a disabled adapter and returns false without disabling it. Every other case
        // returns the result of disable.
        if (!graceful) {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
        } else if (enableOnTurnOff) {
            if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();    //make sure it's always enabled on exit
                return false;
            }
        }
        return bluetoothAdapter.disable();
    }

    /**
     * 关闭蓝牙bluetooth
     */
    public boolean turnOffBluetooth() {
        return turnOffBluetoothInternal(false);
    }

    /**
     * 优雅关闭蓝牙
     */

    public boolean turnOffBluetoothGracefully() {
        return turnOffBluetoothInternal(true);
    }


    /////////////////////////////////////////////////
    // Extended SPP support

    public FoundDevice getFoundDevice() {
        return foundDevice;
    }

    public void setFoundDevice(FoundDevice foundDevice) {
        this.foundDevice = foundDevice;
    }


    /**
     * Adds the MAC once; a second put for the same address is ignored.
     */
    public void putDeviceToConnectedDevice(String macAddress) {
        LogUtil.d(GamesirUtil.LOGTAG, "4--> putDeviceToConnectedDevice put macAddress " + macAddress);
        if (connectedDevices.get(macAddress) == null) {
            connectedDevices.put(macAddress, "1");
            LogUtil.d(GamesirUtil.LOGTAG, "4--> putDeviceToConnectedDevice put macAddress " + macAddress + " ok");
        }
    }

    /**
     * The gamepad index for hashCode is removed even when the MAC was never recorded.
     */
    public void removeDeviceFromConnectedDevice(String macAddress, int hashCode) {
        LogUtil.d(GamesirUtil.LOGTAG, "dis--> 4 --> removeDeviceFromConnectedDevice  mac = " + macAddress + "  hashCode = " + hashCode);
        if (connectedDevices.get(macAddress) != null) {
            LogUtil.d(GamesirUtil.LOGTAG, "dis--> 4 --> removeDeviceFromConnectedDevice  mac = " + macAddress + "  hashCode = " + hashCode + " OK");
            connectedDevices.remove(macAddress);
        }
        GamesirIndex.removeGamapadIndex(hashCode);
    }

    /**
     * True only for addresses added by putDeviceToConnectedDevice and not yet removed. Matching is
     * exact string matching, so letter case matters.
     */
    public boolean isConnected(String macAddress) {
        return connectedDevices.get(macAddress) != null;
    }

    public void setBTConnector(GamesirBTConnector connector) {
        this.btConnector = connector;
    }

    public GamesirBTConnector getBTConnector() {
        return btConnector;
    }


    //-----------BLE-------------/
    public void writeLEDNO() {
        // Writes the LED-on command; ControlLED routes here for type 1 with status true.
        bleService.writeData(Constants.CMD_LED_NO);
    }

    public void writeLEDOFF() {
        bleService.writeData(Constants.CMD_LED_OFF);
    }


    /**
     * Each argument is clamped to 0..255, then packed into one int with the small value shifted
     * left 16, the big value shifted left 8, and time in the low byte, before Alert sends it.
     * Example: small 300, big 128 and time 10 clamp to 255, 128 and 10 and pack to 0xFF800A, which
     * is 16744458.
     */
    public void Vibrate(int smallVibValue, int bigVibValue, int timeLength) {

        Log.e("hys", "Vibrate l:" + smallVibValue + ",r" + bigVibValue + ",time:" + timeLength);
        timeLength = clampByte(timeLength);
        smallVibValue = clampByte(smallVibValue);
        bigVibValue = clampByte(bigVibValue);
        int value = (smallVibValue << 16) | (bigVibValue << 8) | timeLength;
        Log.e("hys ", "value " + value);
        this.Alert(value);


    }

    /**
     * Clamps to 0..255 so that each value fits in its byte of the packed int. Example: -5 gives 0
     * and 256 gives 255.
     */
    private int clampByte(int maxValue) {
        if (maxValue < 0) {
            maxValue = 0;
        }
        if (maxValue > 255) {
            maxValue = 255;
        }
        return maxValue;
    }

    /**
     * Only ledType 1 is handled; any other type is ignored without error.
     */
    public void ControlLED(int ledType, boolean status) {
        Log.e("hys", "ControlLED type:" + ledType + ", on :" + status);
        if (ledType == 1) {
            if (status) {
                writeLEDNO();
            } else {
                writeLEDOFF();
            }
        }
    }


}
