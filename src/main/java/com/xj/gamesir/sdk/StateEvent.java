/*
 * Carries one device-state notification: an integer code from the constants below, plus an
 * optional found-device object set alongside it.
 */
package com.xj.gamesir.sdk;

public class StateEvent {
	/**
	 * The codes run from 0x01 to 0x0E and are all distinct.
	 */
	public static final int STATE_SEARCH_START = 0x01;
	public static final int STATE_SEARCH_FINISH = 0x02;
	public static final int STATE_FOUND_DEVICE = 0x03;
	public static final int STATE_BOND_BONDED_SUCCESS = 0x04;
	public static final int STATE_BOND_BONDED_FAILD = 0x05;
	public static final int STATE_BOND_UNBOND = 0x06;
	public static final int STATE_HID_CONNECTED = 0x07;
	public static final int STATE_HID_DISCONNECTED = 0x08;
	public static final int STATE_SPP_CONNECTED = 0x09;
	public static final int STATE_SPP_DISCONNECTED = 0x0A;
	public static final int STATE_GCM_CONNECTED = 0x0B;
	public static final int STATE_GCM_DISCONNECTED = 0x0C;
	public static final int STATE_GCM_NOSUPPROT = 0x0D;
	public static final int STATE_BLUETOOTH_OFF = 0x0E;

	/**
	 * Defaults to 0, which matches none of the constants until setState is called.
	 */
	private int state;
	/**
	 * Stays null unless a caller sets it, for example with a found-device state.
	 */
	private FoundDevice foundDevice;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public FoundDevice getFoundDevice() {
		return foundDevice;
	}

	public void setFoundDevice(FoundDevice foundDevice) {
		this.foundDevice = foundDevice;
	}

}
