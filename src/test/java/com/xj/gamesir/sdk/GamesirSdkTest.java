/*
 * Robolectric tests that push gamepad input into the SDK through each of its entry points and
 * check what reaches the application. The entry points are key and motion events, BLE GATT
 * notifications, an SPP input stream, touchpad broadcasts and a server-supplied pad list. One
 * shared listener turns every callback into a string in got, so each test compares an ordered list
 * of those strings. Paths that go through broadcasts reach the listener only after the main looper
 * is idled. Several tests change static SDK state (server URL, key-map mode, touch mode, custom
 * key maps) and set it back before they end, because later tests see the same statics.
 */
package com.xj.gamesir.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sun.net.httpserver.HttpServer;
import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;
import com.xj.gamesir.sdk.bluetooth.GamesirDataParser;
import com.xj.gamesir.sdk.bluetooth.ble.BluetoothBLeService;
import com.xj.gamesir.sdk.bluetooth.ble.SampleGattAttributes;
import com.xj.gamesir.sdk.floatwindow.CustomKeyMapView;
import com.xj.gamesir.sdk.floatwindow.FloatWindowBigView;
import com.xj.gamesir.sdk.floatwindow.FloatWindowConfig;
import com.xj.gamesir.sdk.floatwindow.FloatWindowService;
import com.xj.gamesir.sdk.floatwindow.MyWindowManager;
import com.xj.gamesir.sdk.model.GamePadIndex;
import com.xj.gamesir.sdk.model.GamesirButton;
import com.xj.gamesir.sdk.model.TouchMode;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GamesirSdkTest {

    private Application app = RuntimeEnvironment.getApplication();
    /**
     * Each listener callback appends one string, and assertions compare the list's toString, so
     * these string formats are what the tests check.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * Replaced as a whole on every scan callback, so it holds only the latest device list.
     */
    private final List<FoundDevice> found = new ArrayList<>();

    private final IGameSirEventListener listener = new IGameSirEventListener() {
        public void onGamesirButtonEvent(ButtonEvent e) { got.add("button " + e.getKeyCode() + " " + e.getAction()); }
        // Axis order is left X, left Y, right Z, right RZ, L2, R2, hat X, hat Y. For example,
        // AXIS_Z 0.25 in the first test shows up third.
        public void onGamesirAxisEvent(AxisEvent e) {
            got.add("axis " + e.getLeft3DX() + " " + e.getLeft3DY() + " " + e.getRight3DZ() + " " + e.getRight3DRZ()
                    + " " + e.getL2() + " " + e.getR2() + " " + e.getHatX() + " " + e.getHatY());
        }
        public void onGamesirCompositeButtonEvent(CompositeButtonEvent e) { got.add("combo " + e.getCompositeName() + " " + e.getAction()); }
        public void onGamesirStateEvent(StateEvent e) { got.add("state " + e.getState()); }
        public void onGamesirTouch(int x, int y) { got.add("touch " + x + " " + y); }
        // Mouse events are not recorded, so no test can assert on them.
        public void onGamesirMouseEvent(MouseEvent e) { }
    };

    @Before
    public void noReportServer() {
        // Points the SDK at a local port where nothing is expected to listen, so constructors that
        // contact the server fail fast. The server test overrides this, and the next test gets it
        // back.
        FloatWindowConfig.SERVER_URL = "http://127.0.0.1:1/api/event.php";
    }

    private InputInterceptor.InputDeviceInfo pad(InputInterceptor interceptor, String name) {
        // InputDeviceInfo is an inner class, so it must be created through an interceptor
        // instance. The ids are fixed, so only the name decides whether the pad is recognised.
        InputInterceptor.InputDeviceInfo info = interceptor.new InputDeviceInfo();
        info.name = name;
        info.productId = 0x1234;
        info.vendorId = 0x5678;
        return info;
    }

    private static KeyEvent key(int action, int code, int deviceId) {
        // The arguments are downTime, eventTime, action, code, repeat, metaState, deviceId and
        // scancode. Only the device id varies, and GamesirIndex.getGamapadIndex maps it to a pad
        // slot.
        return new KeyEvent(0, 0, action, code, 0, 0, deviceId, 0);
    }

    private InputInterceptor resumed() {
        InputInterceptor interceptor = new InputInterceptor(app, listener);
        // Registers the service's binder before onResume, so the bind that onResume requests
        // connects to a real FloatWindowService binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, FloatWindowService.class),
                new ComponentName(app, FloatWindowService.class), Robolectric.buildService(FloatWindowService.class).get().onBind(null));
        interceptor.onResume();
        return interceptor;
    }

    private void idle() {
        // Runs the tasks queued on the main looper, which is where broadcasts and service
        // connections are delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keysAndSticksReachTheListener() {
        InputInterceptor interceptor = new InputInterceptor(app, listener);
        interceptor.registerCompositeButtons("AB", GamesirButton.BUTTON_A, GamesirButton.BUTTON_B);
        InputInterceptor.InputDeviceInfo pad = pad(interceptor, "Gamesir-G3s");
        // A Gamesir button is consumed (true) and reported as code 64.
        assertTrue(interceptor.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 7), pad));
        // Pressing B while A is held completes the AB combo. The expected list shows the combo
        // press reported before B's own press, and the combo release before B's release.
        interceptor.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B, 7), pad);
        interceptor.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_B, 7), pad);
        // BACK is not consumed, and it adds nothing to got.
        assertFalse(interceptor.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 7), pad));

        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].setAxisValue(MotionEvent.AXIS_X, 0.5f);
        coords[0].setAxisValue(MotionEvent.AXIS_Y, -1f);
        coords[0].setAxisValue(MotionEvent.AXIS_Z, 0.25f);
        coords[0].setAxisValue(MotionEvent.AXIS_LTRIGGER, 0.75f);
        // Pointer count is 1, and device id 7 matches the keys. The source 0x01000010 is
        // SOURCE_JOYSTICK, so the interceptor treats the event as stick input. AXIS_LTRIGGER
        // becomes L2 (0.75).
        interceptor.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, props, coords,
                0, 0, 1, 1, 7, 0, 0x01000010, 0), pad);
        assertEquals("[button 64 0, combo AB 0, button 128 0, combo AB 1, button 128 1, "
                + "axis 0.5 -1.0 0.25 0.0 0.75 0.0 0.0 0.0]", got.toString());
        // once unregistered on its pad, the combo no longer fires
        got.clear();
        // getGamapadIndex is 1-based, while values() is 0-based, so one is subtracted to pick the
        // same pad the events came from.
        interceptor.unregisterCompositeButtons(GamePadIndex.values()[GamesirIndex.getGamapadIndex(7) - 1], "AB");
        // A is still held from above, yet B now yields only its button event.
        interceptor.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B, 7), pad);
        assertEquals("[button 128 0]", got.toString());

        // the status manager keeps its own listener's view of gamepads 1 to 4
        InputInterceptor status = InputStatusManager.CreateInputInterceptor(app);
        // Uses its own interceptor and pad, so its state is read back through InputStatusManager,
        // not got.
        status.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 7), pad(status, "Gamesir-G3s"));
        assertTrue(InputStatusManager.GetButton(64, GamesirIndex.getGamapadIndex(7)));
        // Nothing was pressed on pad 4, so C reads as released there.
        assertFalse(InputStatusManager.GetButton(GamesirButton.BUTTON_C.value(), 4));
    }

    @Test
    public void bleScanConnectAndReportsReachTheListener() {
        InputInterceptor interceptor = resumed();
        // the adapter the SDK took when its class was loaded
        BluetoothAdapter adapter = ReflectionHelpers.getStaticField(BluetoothInstance.class, "bluetoothAdapter");
        // The shadow settings must be made on this exact instance, or the SDK's scan sees a
        // disabled adapter.
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothDevice device = adapter.getRemoteDevice("C4:11:22:33:44:55");
        shadowOf(device).setName("Gamesir-G3s");
        // setupService runs onCreate. The binder is then registered so the SDK's bind attaches to
        // this instance.
        BluetoothBLeService service = Robolectric.setupService(BluetoothBLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BluetoothBLeService.class),
                new ComponentName(app, BluetoothBLeService.class), service.onBind(null));

        BluetoothInstance.getInstance().scanGamePad(app, new IScanDeviceListener() {
            public void scanCallback(ArrayList<FoundDevice> devices) { found.clear(); found.addAll(devices); }
        });
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -40, new byte[0]); // binds the service
        idle();
        // After the bind completes, a second scan result reaches the scan listener with the
        // device's MAC.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -40, new byte[0]);
        assertEquals("C4:11:22:33:44:55", found.get(0).getDeviceMac());
        // connectGatt is recorded by the device shadow, which lets the test fetch the resulting
        // gatt and its callback.
        BluetoothInstance.getInstance().connectToBle(app, found.get(0));

        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        // Reporting the connection produces state 11 in got.
        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Properties and permissions are zero; only the UUID matters, so the notification is
        // treated as input data.
        BluetoothGattCharacteristic handle = new BluetoothGattCharacteristic(
                UUID.fromString(SampleGattAttributes.GAMESIR_BLE_CHARACTERISTICS_HANDLE_UUID_STR), 0, 0);
        // joystick report: sticks, triggers, buttons (B) and hat (right)
        handle.setValue(new byte[]{(byte) 0xa1, (byte) 0xc4, (byte) 0xff, (byte) 0x80, (byte) 0x80, 0, (byte) 0xff, 0, 0, 0, 0});
        // Idling between the two reports delivers the first one before the second changes the
        // stored value.
        callback.onCharacteristicChanged(gatt, handle);
        idle();
        // The same sticks plus the changes that produce hat X 1.0 and button presses 128 and 8.
        handle.setValue(new byte[]{(byte) 0xa1, (byte) 0xc4, (byte) 0xff, (byte) 0x80, (byte) 0x80, 0, (byte) 0xff, 0, 0x02, 0, 0x03});
        callback.onCharacteristicChanged(gatt, handle);
        // Disconnecting produces state 12 and leaves no connected pads.
        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
        // The sublist starts at state 11, so anything recorded before the connection is ignored.
        assertEquals("[state 11, axis 1.0 0.0 0.0 -1.0 1.0 0.0 0.0 0.0, axis 1.0 0.0 0.0 -1.0 1.0 0.0 1.0 0.0, "
                + "button 128 0, button 8 0, state 12]", got.subList(got.indexOf("state 11"), got.size()).toString());
        assertEquals(0, InputStatusManager.GameSirConnected());
        interceptor.OnDestory();
    }

    @Test
    public void sppReportsReachTheListenerUntilTheStreamFails() {
        // Only the side effect is needed: the service is bound and the interceptor resumed, so the
        // parser's reports reach the listener.
        resumed();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C4:11:22:33:44:66");
        shadowOf(device).setName("Gamesir-G3s");
        // the second report comes in two reads
        final byte[][] reports = {{0, (byte) 0xc4, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, 0, 0, 0, 0, 0, 0},
                {0, (byte) 0xc4, 0, (byte) 0x80, (byte) 0x80}, {(byte) 0x80, 0, 0, 0x01, 0, 0, 0}};
        // run() executes on the test thread and keeps reading until the stream throws, so the
        // whole exchange completes before the assertions.
        new GamesirDataParser(device, new InputStream() {
            int sent;
            // The parser reads only through the array form, so the single-byte read just reports
            // end of stream.
            public int read() { return -1; }
            public int read(byte[] b, int off, int len) throws IOException {
                idle(); // hand each report to the receivers before the next one is read
                // After the three reads, the stream fails. This ends run() and leads to the final
                // state 10.
                if (sent == reports.length) throw new IOException("gone");
                System.arraycopy(reports[sent], 0, b, off, reports[sent].length);
                return reports[sent++].length;
            }
        }, app).run();
        idle();
        // The split report is reassembled into a single left X of -1.0.
        assertTrue(got.contains("axis -1.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0"));
        // Button 64 appears exactly once, so no report produced a duplicate press.
        assertEquals(1, Collections.frequency(got, "button 64 0"));
        assertEquals("state 10", got.get(got.size() - 1));
    }

    @Test
    public void customKeyMapTurnsAButtonIntoItsSkillsAndTheWindowsOpenAndClose() {
        InputInterceptor interceptor = new InputInterceptor(app, listener);
        // A maps to the codes around the 0, and a press emits them as buttons 188 and 190. The 0
        // adds nothing to got.
        interceptor.setCustKeyMap(GamesirButton.BUTTON_A.value(), "188&0&190");
        interceptor.enableCustKeyMap(true);
        interceptor.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 7), pad(interceptor, "Gamesir-G3s"));
        // Disabled again right away, because the key-map setting would otherwise carry into later
        // tests.
        interceptor.enableCustKeyMap(false);
        assertEquals("[button 188 0, button 190 0]", got.toString());
        // a button mapped to the right stick's left pushes it left; an empty map clears the button
        got.clear();
        // Turned off for the right-stick mapping case and restored below, since it is a static
        // shared across tests.
        CustomKeyMapView.simplify = false;
        interceptor.setCustKeyMap(GamesirButton.BUTTON_A.value(), "16777216");
        interceptor.enableCustKeyMap(true);
        interceptor.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 7), pad(interceptor, "Gamesir-G3s"));
        interceptor.setCustKeyMap(GamesirButton.BUTTON_A.value(), "");
        // With an empty map, A's press produces no button 64. The two dispatches together yield
        // only the mapped code and a right Z of -1.0.
        interceptor.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 7), pad(interceptor, "Gamesir-G3s"));
        interceptor.enableCustKeyMap(false);
        CustomKeyMapView.simplify = true;
        assertEquals("[button 16777216 0, axis 0.0 0.0 -1.0 0.0 0.0 0.0 0.0 0.0]", got.toString());

        // The window manager's shadow exposes the views added to it, so window creation and
        // removal can be checked.
        ShadowWindowManagerImpl windows = Shadow.extract(MyWindowManager.getWindowManager(app));
        MyWindowManager.createBigWindow(app);
        assertTrue(windows.getViews().get(0) instanceof FloatWindowBigView);
        MyWindowManager.removeBigWindow(app);
        MyWindowManager.createKeyMapWindow(app);
        assertTrue(windows.getViews().get(0) instanceof CustomKeyMapView);
        MyWindowManager.removeKeyMapWindow(app);
        // Each create added one view and each remove took it away again, leaving none.
        assertTrue(windows.getViews().isEmpty());
    }

    @Test
    public void touchpadButtonActsAsItsCodeAndSteersTheRightStick() {
        InputInterceptor interceptor = resumed();
        // The button is registered before init, and the touch mode is switched to custom so
        // touchpad frames are turned into this button's output.
        interceptor.addG5Btn(G5TouchBtnsManager.G5BtnID.TouchpadTouchE1, 256, 256, 64, 100, 4);
        interceptor.init();
        interceptor.SetTouchMode(TouchMode.CustomMode);
        // The four frames are no touch, a touch at 256,256, a move to 288,224, and a release.
        for (int[] touch : new int[][]{{0, 0, 0, 0}, {0, 256, 256, 0}, {0, 288, 224, 0}, {0, 0, 0, 0}}) {
            Intent report = new Intent("KEY_CODE_FROM_SERVICE_SDK");
            // Buttons and sticks stay all zero, so only the touch data changes between reports.
            report.putExtra("KEY_CODE", new int[43]);
            report.putExtra("KEY_3D", new float[8]);
            report.putExtra("KEY_TOUCH", touch);
            report.putExtra("KEY_INDEX", 100);
            app.sendBroadcast(report);
            // Idling after each broadcast delivers the frames in order before the next one is
            // sent.
            idle();
        }
        // Restores the original touch mode for later tests.
        interceptor.SetTouchMode(TouchMode.OriginalMode);
        // The 32-pixel move in each direction appears as 0.5 on right Z and -0.5 on right RZ, and
        // the release zeroes the stick again.
        assertEquals("[button 145 0, axis 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0, touch 256 256, "
                + "axis 0.0 0.0 0.5 -0.5 0.0 0.0 0.0 0.0, touch 288 224, "
                + "axis 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0, button 145 1, touch 0 0]",
                got.subList(got.indexOf("button 145 0"), got.size()).toString());
    }

    @Test
    public void supportConfigComesFromTheServerAndDecidesWhichPadsCount() throws Exception {
        // Port 0 lets the system pick a free port, which the SDK is then pointed at.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("{\"status\":1,\"forbidden\":2,\"connect\":[\"spp\",\"hid\"],\"limit_reconnect\":0,"
                    + "\"gamesirList\":[{\"driveName\":\"MyPad\",\"keyName\":\"My pad\",\"vid\":\"abcd\",\"pid\":\"ef01\"}]}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set before the interceptor is constructed, because the constructor starts the request to
        // this URL.
        FloatWindowConfig.SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/event.php";
        SharedPreferences sp = app.getSharedPreferences("gamesir_config", 0);
        InputInterceptor interceptor = new InputInterceptor(app, listener);
        // Polls for up to 100 × 50 ms = 5 s until the response has been processed and
        // GAMESIR_CHECK_LIMIT is written.
        for (int i = 0; i < 100 && !sp.contains("GAMESIR_CHECK_LIMIT"); i++) Thread.sleep(50);
        server.stop(0);
        assertTrue(FloatWindowConfig.getRecommendHID());
        assertTrue(sp.getString("gamesir_gamesirlist", "").contains("MyPad"));
        // MyPad is recognised only because of the server list, so X on device 8 is consumed and
        // reported as 256.
        assertTrue(interceptor.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X, 8), pad(interceptor, "MyPad")));
        // The server list replaced the built-in list, so this pad now produces nothing.
        interceptor.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X, 9), pad(interceptor, "Usb Joystick Usb Joystick"));
        assertEquals("[button 256 0]", got.toString());
    }

    @Test
    public void withoutAnAnswerTheBuiltInPadListIsKept() throws Exception {
        SharedPreferences sp = app.getSharedPreferences("gamesir_config", 0);
        InputInterceptor interceptor = new InputInterceptor(app, listener);
        // Gives the failing background request time to finish. The gamesir_isFirst flag is still
        // unset afterwards.
        Thread.sleep(500);
        assertTrue(sp.getBoolean("gamesir_isFirst", true));
        interceptor.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_Y, 10), pad(interceptor, "MyPad"));
        interceptor.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_Y, 11), pad(interceptor, "Usb Joystick Usb Joystick"));
        // Without a server answer the built-in list stays: MyPad is ignored and the Usb Joystick
        // pad reports Y as 512.
        assertEquals("[button 512 0]", got.toString());
    }
}
