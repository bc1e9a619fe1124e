/*
 * Reads fixed 12-byte reports from a controller's input stream, decodes each into a 17-slot button
 * array and an 8-slot axis array, and broadcasts both in a KEY_CODE_FROM_SERVICE intent after
 * every report. The loop runs while isRunning and driverStarted are both true. readLoop sets
 * driverStarted itself, and terminateStopDriver, which the connector calls when closing, clears
 * it. Report id 0xC4 in byte 1 updates sticks, triggers, buttons and hat; id 0x12 touches only
 * buttons[16], and other ids leave the state as it was, which is then broadcast again. More than
 * ten failed reads end the loop, broadcast ACTION_SPP_DISCONNECTED, deregister the device and
 * close the stream.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GamesirDataParser implements Runnable {
    public static final String DRIVER_NAME = "HID.";
    public static final String DISPLAY_NAME = "Wiimote (HID)";
    /**
     * Slots 0-3 hold the four stick values in -1..1, slots 4-5 the triggers in 0..1, and slots 6-7
     * the hat x and y as -1, 0 or 1.
     */
    float[] axes = new float[8];
    /**
     * Each slot is 0 or 1; slot 16 is written both by report 0x12 and by the R3 bit of report
     * 0xC4.
     */
    int[] buttons = new int[17];
    public int hatchange;
    /**
     * Buttons then axes joined with a trailing comma after each, 25 values in all; it is built for
     * every report but not broadcast.
     */
    private String lastData = "";

    private BluetoothDevice device;
    private StringBuilder buffer = new StringBuilder();

    private boolean driverStarted = false;
    private InputStream inputStream;
    
    private Context context;
    /**
     * One Intent is reused for every report; each broadcast overwrites the same three extras.
     */
    private Intent intent;
    
    public GamesirDataParser(BluetoothDevice device, InputStream inputStream, Context context) {
        this.device = device;
        this.inputStream = inputStream;
        this.context = context;
        this.intent = new Intent();
        intent.setAction(Constants.KEY_CODE_FROM_SERVICE);
    }
    
    /**
     * readLoop calls this on entry, so a stop issued before the thread reaches readLoop is
     * overwritten.
     */
    public void terminateStartDriver() {
        driverStarted = true;
    }

    public void terminateStopDriver() {
        driverStarted = false;
    }

    public boolean isRunning = true;
    boolean enabled = true;

    @Override
    public void run() {
        readLoop();
    }

    /**
     * value must hold unsigned byte values in 0..255 at indices up to 10, with the report id in
     * index 1.
     */
    private void updateState(int[] value) {

        int reportId = value[1];

        switch (reportId) {

        case 0x12:
            // Report 0x12 carries only this one bit; the other slots keep their values from the
            // last 0xC4 report.
            if ((value[2] & 0x08) == 0x08) {
                if(buttons[16] != 1)
                    buttons[16] = 1;
            }
            else    {
                if(buttons[16] != 0)
                    buttons[16] = 0;
            }

            break;

        case 0xC4:
            float ax = convertAxis(value[2]);
            axes[0] = ax;
            float ay = convertAxis(value[3]);
            axes[1] = ay;
            float az = convertAxis(value[4]);
            axes[2] = az;
            float aires = convertAxis(value[5]);
            axes[3] = aires;

            float aLTrigger = convertAxis(value[6]);
            // Triggers are clamped to 0..1, and the check below 0.002 also catches negative
            // results: raw 64 gives -0.5 and is stored as 0, while raw 200 gives 0.5625.
            if(aLTrigger > 0.98)
                aLTrigger = 1;
            if(aLTrigger < 0.002)
                aLTrigger = 0;
            axes[4] = aLTrigger;

            float aRTrigger = convertAxis(value[7]);
            if(aRTrigger > 0.98)
                aRTrigger = 1;
            if(aRTrigger < 0.002)
                aRTrigger = 0;
            axes[5] = aRTrigger;


             // Byte 8 drives button slots 0-5; bits 0x04 and 0x20 are not read.
             if ((value[8] & 0x01) == 0x01) {
    			if(buttons[0] != 1)
    				buttons[0] = 1;
    		} else {
    			if(buttons[0] != 0)
    				buttons[0] = 0;
    		}
    		/* B */
    		if ((value[8] & 0x02) == 0x02) {
    			if(buttons[1] != 1)
    				buttons[1] = 1;
    		} else {
    			if(buttons[1] != 0)
    				buttons[1] = 0;
    		}
    		/* Y */
    		if ((value[8] & 0x08) == 0x08) {
    			if(buttons[2] != 1)
    				buttons[2] = 1;
    		} else {
    			if(buttons[2] != 0)
    				buttons[2] = 0;
    		}
    		/* X*/
    		if ((value[8] & 0x10) == 0x10) {
    			if( buttons[3] != 1)
    				buttons[3] = 1;
    		} else {
    			if(buttons[3] != 0)
    				buttons[3] = 0;
    		}
    		/* HOME*/
    		if ((value[8] & 0x40) == 0x40) {
    			if(buttons[4] != 1)
    				buttons[4] = 1;
    		} else {
    			if(buttons[4] != 0)
    				buttons[4] = 0;
    		}
    		/* DIRECT_R*/
    		if ((value[8] & 0x80) == 0x80) {
    			if(buttons[5] != 1)
    				buttons[5] = 1;
    		} else {
    			if(buttons[5] != 0)
    				buttons[5] = 0;
    		}
    		/* R1 */
    		if ((value[9] & 0x01) == 0x01) {
    			if(buttons[6] != 1)
    				buttons[6] = 1;
    		} else {
    			if(buttons[6] != 0)
    				buttons[6] = 0;
    		}
    		/* R2 */
    		if ((value[9] & 0x02) == 0x02) {
    			if(buttons[7] != 1)
    				buttons[7] = 1;
    		} else {
    			if(buttons[7] != 0)
    				buttons[7] = 0;
    		}
    		/* R3 */
    		if ((value[9] & 0x10) == 0x10) {
    			if(buttons[16] != 1)
    				buttons[16] = 1;
    		} else {
    			if(buttons[16] != 0)
    				buttons[16] = 0;
    		}
    		/* L1 */
    		if ((value[9] & 0x04) == 0x04) {
    			if(buttons[8] != 1)
    				buttons[8] = 1;
    		} else {
    			if(buttons[8] != 0)
    				buttons[8] = 0;
    		}
    		/* L2 */
    		if ((value[9] & 0x08) == 0x08) {
    			if(buttons[9] != 1)
    				buttons[9] = 1;
    		} else {
    			if(buttons[9] != 0)
    				buttons[9] = 0;
    		}
    		/* step */
    		if ((value[9] & 0x20) == 0x20) {
    			if(buttons[14] != 1)
    				buttons[14] = 1;
    		} else {
    			if(buttons[14] != 0)
    				buttons[14] = 0;
    		}
    		/* mma */
    		if ((value[9] & 0x40) == 0x40) {
    			if(buttons[15] != 1)
    				buttons[15] = 1;
    		} else {
    			if(buttons[15] != 0)
    				buttons[15] = 0;
    		}

    		// The low nibble holds hat values 1-8 clockwise from up; anything else means centred.
    		// hatchange is a bit mask: 1 up, 2 down, 4 left, 8 right; for example down-right is 10
    		// = 2|8.
    		switch (value[10] & 0x0F) {
    		case 0x01:// 上
    			hatchange = 1;
    			axes[6] = 0;
    			axes[7] = -1;
    			break;
    		case 0x02:// 右上
    			hatchange = 9;
    			axes[6] = 1;
    			axes[7] = -1;
    			break;
    		case 0x03:// 右
    			hatchange = 8;
    			axes[6] = 1;
    			axes[7] = 0;
    			break;
    		case 0x04:// 右下
    			hatchange = 10;
    			axes[6] = 1;
    			axes[7] = 1;
    			break;
    		case 0x05:// 下
    			hatchange = 2;
    			axes[6] = 0;
    			axes[7] = 1;
    			break;
    		case 0x06:// 左下
    			hatchange = 6;
    			axes[6] = -1;
    			axes[7] = 1;
    			break;
    		case 0x07:// 左
    			hatchange = 4;
    			axes[6] = -1;
    			axes[7] = 0;
    			break;
    		case 0x08:// 左上
    			hatchange = 5;
    			axes[6] = -1;
    			axes[7] = -1;
    			break;
    		default:
    			hatchange = 0;
    			axes[6] = 0;
    			axes[7] = 0;
    			break;
    		}

    		/* DPAD_UP */
    		if ((hatchange & 0x01) == 0x01) {
    			if(buttons[10] != 1)
    				buttons[10] = 1;
    		} else {
    			if(buttons[10] != 0)
    				buttons[10] = 0;
    		}
    		/* DPAD_DOWN */
    		if ((hatchange & 0x02) == 0x02) {
    			if(buttons[11] != 1)
    				buttons[11] = 1;
    		} else {
    			if(buttons[11] != 0)
    				buttons[11] = 0;
    		}
    		/* DPAD_LEFT */
    		if ((hatchange & 0x04) == 0x04) {
    			if(buttons[12] != 1)
    				buttons[12] = 1;
    		} else {
    			if(buttons[12] != 0)
    				buttons[12] = 0;
    		}
    		/* DPAD_RIGHT */
    		if ((hatchange & 0x08) == 0x08) {
    			if(buttons[13] != 1)
    				buttons[13] = 1;
    		} else {
    			if(buttons[13] != 0)
    				buttons[13] = 0;
    		}
            break;
        }
    }

    private String getDriverName() {
        return DRIVER_NAME;
    }
    
    /**
     * Sets the shared connected flag before the first read, so isConnected turns true as soon as
     * this thread starts, before any report arrives.
     */
    private void readLoop() {
        GamesirBTConnector.setConnected(true);
        
        terminateStartDriver();
        // Only the first 12 entries of either array are used per report.
        byte[] buf = new byte[128];
        int[] val = new int[32];
        DataInputStream reports = new DataInputStream(inputStream);
        // Captured once so that deregistration after failures uses the same key that every
        // broadcast sends as KEY_INDEX.
        int index = inputStream.hashCode();
        int debugIndex1 = 0;
        while (isRunning && driverStarted) {
            try {
                // Waits for the whole 12-byte report; the end of the stream throws and counts as a
                // failure below.
                reports.readFully(buf, 0, 12);
                for (int i = 0; i < 12; i++) {
                    // Maps signed bytes to 0..255: byte -1 becomes 255 and -128 becomes 128.
                    val[i] = buf[i] >= 0 ? buf[i] : buf[i] + 256;
                }

                updateState(val);

                for (int k = 0; k < buttons.length; k++) {
                    buffer.append(buttons[k]);
                    buffer.append(",");
                }

                for (int j = 0; j < axes.length; j++) {
                    buffer.append(axes[j]);
                    buffer.append(",");
                }


                lastData = buffer.toString();
                buffer.delete(0, buffer.length());
                
                intent.putExtra(Constants.KEY_INDEX, inputStream.hashCode());
                intent.putExtra(Constants.KEY_CODE, buttons);
                intent.putExtra(Constants.KEY_3D, axes);
                context.sendBroadcast(intent);
            } catch (Exception e) {
                debugIndex1++;
                if (debugIndex1 > 10) {
                    isRunning = false;
			 					
				    Intent intent_spp_discon = new Intent();
				    intent_spp_discon.setAction(Constants.ACTION_SPP_DISCONNECTED);
					intent_spp_discon.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
				    context.sendBroadcast(intent_spp_discon);
				    BluetoothInstance.getInstance().removeDeviceFromConnectedDevice(device.getAddress(), index);
					try {
                        inputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Maps 0..255 onto about -1..1 as (v - 128) / 128. Raw 2 or below snaps to -1, and 254 or
     * above snaps to 1 (255 gives 0.992, which is above 0.98). Raw 126-130 falls in the dead zone
     * and returns 0; for example, 130 gives 0.0156.
     */
    private float convertAxis(int value) {
        float axis = (value - 128f) / 128f;
        if (axis < -0.98)
            axis = -1;
        if (axis > 0.98)
            axis = 1;
        return (axis > -0.02 && axis < 0.02) ? 0 : axis;
    }

}
