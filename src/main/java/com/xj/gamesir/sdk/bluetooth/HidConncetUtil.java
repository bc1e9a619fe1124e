/*
 * Every operation goes through withProfile. It asks the adapter for a short-lived HID host profile
 * proxy, runs one action on it in the service-connected callback, then closes the proxy. connect
 * and disconnect reach the profile's methods by reflection through invoke. getHidConncetList
 * copies the connected devices into a fresh list. Results arrive on the profile callback, or at
 * once with a null proxy when no proxy could be requested.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.ArrayList;

/**
 * Bonds, connects and lists gamepads through the Bluetooth input device (HID host) profile. The
 * profile's connect and disconnect are not in the public SDK, so they are called by name. When the
 * profile cannot be reached the list comes back empty.
 */
public class HidConncetUtil {

    // BluetoothProfile.HID_HOST, hidden in the public SDK
    private static final int INPUT_DEVICE = 4;

    private Context context;
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    public interface GetHidConncetListListener {
        void getSuccess(ArrayList<BluetoothDevice> list);
    }

    private interface ProfileAction {
        void run(BluetoothProfile proxy);
    }

    public HidConncetUtil(Context context) {
        this.context = context;
    }

    public void pair(BluetoothDevice device) {
        // The boolean result is dropped. Bonding completes asynchronously, and its outcome arrives
        // through the bond-state broadcast.
        device.createBond();
    }

    public void connect(BluetoothDevice device) {
        invoke("connect", device);
    }

    public void disconnect(BluetoothDevice device) {
        invoke("disconnect", device);
    }

    public void getHidConncetList(final GetHidConncetListListener listener) {
        withProfile(new ProfileAction() {
            @Override
            public void run(BluetoothProfile proxy) {
                listener.getSuccess(proxy == null ? new ArrayList<BluetoothDevice>()
                        : new ArrayList<BluetoothDevice>(proxy.getConnectedDevices()));
            }
        });
    }

    private void invoke(final String method, final BluetoothDevice device) {
        withProfile(new ProfileAction() {
            @Override
            public void run(BluetoothProfile proxy) {
                try {
                    // With the null proxy of the fallback path, proxy.getClass() throws
                    // NullPointerException. This catch logs it, so connect and disconnect then do
                    // nothing.
                    proxy.getClass().getMethod(method, BluetoothDevice.class).invoke(proxy, device);
                } catch (Exception e) {
                    LogUtil.e(GamesirUtil.LOGTAG, "HidConncetUtil " + method + " " + e);
                }
            }
        });
    }

    private void withProfile(final ProfileAction action) {
        // asked stays false when the adapter is missing, when getProfileProxy returns false, or
        // when it throws. The action then runs once with null, so listeners still get an answer.
        boolean asked = false;
        try {
            asked = bluetoothAdapter != null && bluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    action.run(proxy);
                    // The proxy is closed right after the action returns, so an action must finish
                    // its work on the proxy synchronously, and each call binds again.
                    bluetoothAdapter.closeProfileProxy(profile, proxy);
                }

                @Override
                public void onServiceDisconnected(int profile) {
                }
            }, INPUT_DEVICE);
        } catch (Exception e) {
            LogUtil.e(GamesirUtil.LOGTAG, "HidConncetUtil getProfileProxy " + e);
        }
        if (!asked) {
            action.run(null);
        }
    }
}
