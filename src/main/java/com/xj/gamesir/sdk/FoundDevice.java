/*
 * Pairs a Bluetooth gamepad with a display name and a signal strength so that it can be listed and
 * passed between components in a Parcel. The name constructor leaves the RSSI at its default of 0.
 * The device-plus-RSSI constructor reads the name from the BluetoothDevice itself. writeToParcel
 * and CREATOR must agree on the field order: name, then device, then RSSI.
 */
package com.xj.gamesir.sdk;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gamepad found by scanning or taken from the paired or connected devices. An RSSI of 0 marks a
 * device that was not found by scanning. Parcelable, so it can travel in an Intent to GamesirService.
 */
public class FoundDevice implements Parcelable {

    private String deviceName;
    private BluetoothDevice bluetoothDevice;
    private int deviceRssi;

    public FoundDevice(String deviceName, BluetoothDevice bluetoothDevice) {
        this.deviceName = deviceName;
        this.bluetoothDevice = bluetoothDevice;
    }

    public FoundDevice(BluetoothDevice bluetoothDevice, int deviceRssi) {
        // BluetoothDevice.getName() can return null when the name is not known, so deviceName may
        // be null for scanned devices.
        this(bluetoothDevice.getName(), bluetoothDevice);
        this.deviceRssi = deviceRssi;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public String getDeviceMac() {
        return bluetoothDevice.getAddress();
    }

    public int getDeviceRssi() {
        return deviceRssi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeParcelable(bluetoothDevice, flags);
        dest.writeInt(deviceRssi);
    }

    public static final Creator<FoundDevice> CREATOR = new Creator<FoundDevice>() {
        @Override
        public FoundDevice createFromParcel(Parcel in) {
            FoundDevice device = new FoundDevice(in.readString(),
                    (BluetoothDevice) in.readParcelable(BluetoothDevice.class.getClassLoader()));
            // The RSSI is assigned after construction because the name constructor does not take
            // it. It is read last to match the order writeToParcel wrote it.
            device.deviceRssi = in.readInt();
            return device;
        }

        @Override
        public FoundDevice[] newArray(int size) {
            return new FoundDevice[size];
        }
    };
}
