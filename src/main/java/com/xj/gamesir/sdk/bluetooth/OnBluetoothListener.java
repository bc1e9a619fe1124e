/*
 * Each callback carries the BluetoothDevice concerned, except search start and end, which bound
 * one discovery run. HID and SPP connection changes are reported separately.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;

/** Bluetooth search, bond and connection changes, as BluetoothBroadcastReceiver reports them. */
public interface OnBluetoothListener {

    void onSearchStart();

    void onSearchOver();

    void onDeviceFound(BluetoothDevice dev);

    void onBondedSuccess(BluetoothDevice dev);

    void onBondedFaild(BluetoothDevice dev);

    void onUnBonded(BluetoothDevice dev);

    void onHidConnected(BluetoothDevice dev);

    void onHidDisConnected(BluetoothDevice dev);

    void onSPPConnected(BluetoothDevice dev);

    void onSPPDisConnected(BluetoothDevice dev);
}
