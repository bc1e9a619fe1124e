/*
 * Turns system broadcasts into calls on the OnBluetoothListener passed to the constructor:
 * discovery start, device found, discovery end, bond state changes, ACL connect and disconnect,
 * and two custom SPP action strings. USB attach and detach do not use the listener; they refresh
 * InputDeviceUtil's device list and update the connection log and icon in MyWindowManager.
 * Bluetooth on and off are matched but do nothing. Any exception thrown while handling a broadcast
 * is caught and printed, so the receiver never rethrows.
 */
package com.xj.gamesir.sdk.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.xj.gamesir.sdk.InputInterceptor;
import com.xj.gamesir.sdk.bluetooth.GamesirUtil;
import com.xj.gamesir.sdk.bluetooth.InputDeviceUtil;
import com.xj.gamesir.sdk.bluetooth.LogUtil;
import com.xj.gamesir.sdk.bluetooth.OnBluetoothListener;
import com.xj.gamesir.sdk.floatwindow.MyWindowManager;

public class BluetoothBroadcastReceiver extends BroadcastReceiver {

    /**
     * Target for every Bluetooth callback; it is public, so it can be replaced after construction.
     */
    public OnBluetoothListener onBluetoothListener;

    public BluetoothBroadcastReceiver(OnBluetoothListener onBluetoothListener) {
        this.onBluetoothListener = onBluetoothListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // -1 when the extra is absent, which matches neither STATE_ON nor STATE_OFF.
            final int blueState = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
            // Null for actions that carry no device, such as adapter state or discovery
            // broadcasts.
            final BluetoothDevice bluetoothDevice = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            // STATE_CHANGED with any state other than ON or OFF, such as turning on, falls through
            // every branch.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action) && blueState == BluetoothAdapter.STATE_ON) {
                // Bluetooth turned on: nothing to do
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                if (null != onBluetoothListener) {
                    onBluetoothListener.onSearchStart();
                }
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                if (null != bluetoothDevice) {
                    if (null != onBluetoothListener)
                        onBluetoothListener.onDeviceFound(bluetoothDevice);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                if (null != onBluetoothListener)
                    onBluetoothListener.onSearchOver();
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // Absent bond extras default to BOND_NONE, so a broadcast missing both extras
                // matches none of the transitions below.
                final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);

                final int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);
                LogUtil.d(GamesirUtil.LOGTAG, "BluetoothReceiver Receiver ACTION_BOND " + previousBondState + " --> " + bondState);
                // Devices without a name are skipped entirely.
                if (null != bluetoothDevice && bluetoothDevice.getName() != null) {
                    // Only three transitions are reported: BONDING to BONDED is success, BONDING
                    // to NONE is failure, and BONDED to NONE is unbonding; NONE to BONDING, for
                    // example, is only logged.
                    if (bondState == BluetoothDevice.BOND_BONDED && previousBondState == BluetoothDevice.BOND_BONDING) {
                        onBluetoothListener.onBondedSuccess(bluetoothDevice);
                    } else if (bondState == BluetoothDevice.BOND_NONE && previousBondState == BluetoothDevice.BOND_BONDING) {
                        onBluetoothListener.onBondedFaild(bluetoothDevice);
                    } else if (bondState == BluetoothDevice.BOND_NONE && previousBondState == BluetoothDevice.BOND_BONDED) {
                        onBluetoothListener.onUnBonded(bluetoothDevice);
                    }
                }
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                // Connect events reach the listener only while InputInterceptor.isAutoConnect is
                // set; disconnects below are forwarded whenever a device is present.
                if (InputInterceptor.isAutoConnect && null != bluetoothDevice) {

                    onBluetoothListener.onHidConnected(bluetoothDevice);
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {

                if (null != bluetoothDevice) {
                    onBluetoothListener.onHidDisConnected(bluetoothDevice);
                }
            } else if ("ACTION_SPP_CONNECTED".equals(action)) {
                LogUtil.d(GamesirUtil.LOGTAG, "BluetoothReceiver Receiver ACTION_SPP_CONNECTED");
                if (null != bluetoothDevice) {
                    onBluetoothListener.onSPPConnected(bluetoothDevice);
                }
            } else if ("ACTION_SPP_DISCONNECTED".equals(action)) {
                LogUtil.d(GamesirUtil.LOGTAG, "BluetoothReceiver Receiver ACTION_SPP_DISCONNECTED");
                if (null != bluetoothDevice) {
                    onBluetoothListener.onSPPDisConnected(bluetoothDevice);
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action) && blueState == BluetoothAdapter.STATE_OFF) {
                // Bluetooth turned off: nothing to do
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)){
                InputDeviceUtil.updateInputDeviceList(context);
                // The log line starts with the current MyWindowManager.conn_dev_name value; attach
                // and detach differ only in the suffix added to it.
                MyWindowManager.updateConnLog(MyWindowManager.conn_dev_name+" 已连接");
                MyWindowManager.updateConnIcon();
            }else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)){
                InputDeviceUtil.updateInputDeviceList(context);
                MyWindowManager.updateConnLog(MyWindowManager.conn_dev_name+" 断开连接");
                MyWindowManager.updateConnIcon();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
