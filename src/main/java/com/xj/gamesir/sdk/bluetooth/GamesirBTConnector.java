/*
 * Opens an RFCOMM link to a found device on a background thread, then starts a GamesirDataParser
 * thread on the socket's input stream and announces the link by broadcast and by registering the
 * address with BluetoothInstance. doInBackground runs connect2 unless terminateConnectionAttempts
 * came first. connect2 tries a service-record socket for the given UUID, falls back to the
 * reflective createRfcommSocket on channel 1, and on failure retries by recursion before forcing
 * discovery. closeConnectionWithHost reverses this: it clears the parser's driver flag, closes the
 * socket, broadcasts ACTION_SPP_DISCONNECTED and removes the device using the input stream's hash.
 * The static connected flag is shared by every instance and is set by the parser's read loop.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelUuid;

import com.xj.gamesir.sdk.FoundDevice;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * No parameters, progress or result flow through the AsyncTask types; all effects go through
 * fields, broadcasts and BluetoothInstance.
 */
@SuppressWarnings("deprecation")
public class GamesirBTConnector extends AsyncTask<Void, Void, Void> {
    // hidp Control PSM
    public static final int HIDP_CONTROL_CHANNEL = 17;
    // hidp Interrupt PSM
    public static final int HIDP_INTERRUPT_CHANNEL = 19;

    /**
     * Counts retries after the first attempt, so up to 7 connects are tried: failure 1 sets
     * retryCount to 1 and retries, and failure 7 sets it to 7, which is above 6 and gives up.
     */
    static final int maxRetries = 6;

    /**
     * Per instance, so each connector stops and restarts only the parser it started.
     */
    private volatile GamesirDataParser dataParser;

    // Bluetooth.
    private final BluetoothDevice bluetoothDevice;
    
    public OutputStream outputStream1;
    
    private UUID uuid;
    
    private Context context;
    
    private FoundDevice foundDevice;

    /**
     * Per instance, so each connector keeps and closes only its own socket.
     */
    private volatile BluetoothSocket socket;

    /**
     * Looked up once when the class loads and null when the platform lacks the member; the create*
     * wrappers then throw NoSuchMethodException.
     */
    private static final Method createInsecureRfcommSocketMethod;
    private static final Method createRfcommSocketMethod;

    private static final Constructor<?> socketConstructor;

    static {
        createInsecureRfcommSocketMethod = findMethod(BluetoothDevice.class, "createInsecureRfcommSocket", new Class[] {int.class});
        createRfcommSocketMethod = findMethod(BluetoothDevice.class, "createRfcommSocket", new Class[] {int.class});
        socketConstructor = findConstructor(BluetoothSocket.class, new Class[] {int.class, int.class, boolean.class, boolean.class, BluetoothDevice.class, int.class, ParcelUuid.class});
    }
    
    /**
     * Setting 7 makes the next failure in connect2 raise the count to 8, so it takes the give-up
     * branch. A connect already blocked in socket.connect() is not interrupted, and a success
     * resets the count to 0.
     */
    public void stopRetryConnect() {
       retryCount = maxRetries + 1;
    }
    
    /**
     * Does nothing before a connection succeeds, because dataParser is assigned only in connect2.
     * Clearing the flag ends the parser's loop after its current read returns.
     */
    private void stopDriver() {
        if (dataParser != null) {
            dataParser.terminateStopDriver();
        }
 
     }
    
    private void startDriver() {
        if (dataParser != null) {
            dataParser.terminateStartDriver();
        }
 
     }

    /**
     * Runs on the AsyncTask worker thread, so the blocking connects and the recursive retries all
     * happen off the caller's thread.
     */
    @Override
    protected Void doInBackground(Void... paramArrayOfVoid) {
        if (attemptsTerminated) {
            return null;
        }

        connect2();
        return null;
    }

    /**
     * The hash is read before close so that it can still be taken from a live socket.
     */
    public void closeConnectionWithHost() {
    	stopDriver();
        int hashcode = 0;
    	try {
    	    // If no socket was ever created, the hash stays 0.
    	    if (socket != null) {
    	        hashcode = socket.getInputStream().hashCode();
    	    }
        } catch (IOException e) {
            e.printStackTrace();
        }
    	// The static connected flag is cleared only when a socket existed; with no socket, the
    	// broadcast below is still sent.
    	try {
            if (socket != null) {
            	socket.close();
            	setConnected(false);
            }
        } catch (IOException e) {
            LogUtil.e(GamesirUtil.LOGTAG, "closeConnectionWithHost " + e.toString());
        } finally {
    		LogUtil.e(GamesirUtil.LOGTAG, "GamesirBTConnector SEND BroadcastReceiver ACTION_SPP_DISCONNECTED");
            Intent intent = new Intent();
    		intent.setAction(Constants.ACTION_SPP_DISCONNECTED);
            intent.putExtra(BluetoothDevice.EXTRA_DEVICE, foundDevice.getBluetoothDevice());
    		context.sendBroadcast(intent);
            BluetoothInstance.getInstance().removeDeviceFromConnectedDevice(foundDevice.getBluetoothDevice().getAddress(), hashcode);
    	}
	}
    
    /**
     * Checked only at the start of doInBackground, so it has effect only if called before the task
     * begins; retries already under way continue.
     */
    public void terminateConnectionAttempts() {
        attemptsTerminated = true;
    }

    private boolean attemptsTerminated = false;
    
    /**
     * getMethod finds public members only, inherited ones included; any lookup failure yields null
     * instead of throwing.
     */
    private static Method findMethod(Class<?> cls, String name, Class<?>[] params) {
        try {
            return cls.getMethod(name, params);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * getDeclaredConstructor also finds non-public constructors, and setAccessible lets
     * newInstance call them.
     */
    private static Constructor<?> findConstructor(Class<?> cls, Class<?>[] params) {
        try {
            Constructor<?> c = cls.getDeclaredConstructor(params);
            if (!c.isAccessible())
                c.setAccessible(true);
            return c;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The string parameter must be a UUID string: UUID.fromString throws IllegalArgumentException
     * otherwise. It becomes the service UUID that connect2 requests.
     */
    public GamesirBTConnector(FoundDevice foundDevice, String androidBTAddress, Context context) {
        this.foundDevice = foundDevice;
        this.bluetoothDevice = foundDevice.getBluetoothDevice();
        uuid = UUID.fromString(androidBTAddress);
        this.context = context;
    }

    public static boolean isConnected() {
        return connected;
    }

    int retryCount = 0;

    /**
     * Static, so it reflects any controller connection, not this instance's; the parser sets it to
     * true and closeConnectionWithHost sets it to false.
     */
    private static boolean connected = false;

    public static void setConnected(Boolean connected) {
        GamesirBTConnector.connected = connected;
    }

    /**
     * InvocationTargetException is unwrapped so that callers see the exception the platform method
     * threw; a non-Exception cause such as an Error is rethrown still wrapped.
     */
    public BluetoothSocket createInsecureRfcommSocket(int port) throws Exception {
        if (createInsecureRfcommSocketMethod != null) {
            try {
                return (BluetoothSocket) createInsecureRfcommSocketMethod.invoke(bluetoothDevice, port);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof Exception)
                    throw (Exception) e.getCause();
                else
                    throw e;
            }
        }
        throw new NoSuchMethodException("createInsecureRfcommSocket");
    }
    
    private BluetoothSocket createRfcommSocket(int port) throws Exception {
        if (createRfcommSocketMethod != null) {
            try {
                return (BluetoothSocket) createRfcommSocketMethod.invoke(bluetoothDevice, port);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof Exception)
                    throw (Exception) e.getCause();
                else
                    throw e;
            }
        }
        throw new NoSuchMethodException("createRfcommSocket");
    }
    
    private BluetoothSocket createSecureSocketWithConstructor(int port) throws Exception {
        if (socketConstructor != null) {
            try {
                return (BluetoothSocket) socketConstructor.newInstance(3, -1, true, true, bluetoothDevice, port, null);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof Exception)
                    throw (Exception) e.getCause();
                else
                    throw e;
            }
        }
        throw new NoSuchMethodException("new BluetoothSocket");
    }
    
    /**
     * Differs from createSecureSocketWithConstructor only in passing false for both boolean
     * arguments.
     */
    private BluetoothSocket createInsecureSocketWithConstructor(int port) throws Exception {
        if (socketConstructor != null) {
            try {
                return (BluetoothSocket) socketConstructor.newInstance(3, -1, false, false, bluetoothDevice, port, null);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof Exception)
                    throw (Exception) e.getCause();
                else
                    throw e;
            }
        }
        throw new NoSuchMethodException("new BluetoothSocket");
    }

    private void connect2() {
        // Returns without attempting a connection and without counting a retry.
        if (Build.VERSION.SDK_INT < 7) {
            return;
        }
        
        try {
            socket = bluetoothDevice.createRfcommSocketToServiceRecord(uuid);
            try {
                socket.connect();
            } catch (Exception e1) {
                // fall back to the hidden createRfcommSocket on channel 1
                socket = createRfcommSocket(1);
                // If the fallback connect also throws, control passes to the outer catch and
                // counts as one failed attempt.
                socket.connect();
            }
            
            // Only the first connected device is recorded; later connections leave the stored one
            // in place.
            if (BluetoothInstance.getInstance().getFoundDevice() == null) {
                BluetoothInstance.getInstance().setFoundDevice(foundDevice);
            }
            // Exceptions here are caught locally and never reach the retry logic; the steps after
            // the failing one are skipped.
            try {
                dataParser = new GamesirDataParser(foundDevice.getBluetoothDevice(), socket.getInputStream(), context);
                // The parser gets its own thread because its reads block; that thread sets the
                // static connected flag when it starts.
                new Thread(dataParser).start();
        		LogUtil.d(GamesirUtil.LOGTAG, "GamesirBTConnector SEND BroadcastReceiver " + Constants.ACTION_SPP_CONNECTED);
                Intent intent_spp_connected = new Intent();
                intent_spp_connected.setAction(Constants.ACTION_SPP_CONNECTED);
                intent_spp_connected.putExtra(BluetoothDevice.EXTRA_DEVICE, foundDevice.getBluetoothDevice());
                context.sendBroadcast(intent_spp_connected);
                BluetoothInstance.getInstance().putDeviceToConnectedDevice(foundDevice.getBluetoothDevice().getAddress());
            } catch (Exception e) {
            }
            
            // Resetting the count on success gives a later failure the full set of retries again.
            retryCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
            ++retryCount;
            if (retryCount <= maxRetries) {
                LogUtil.e(GamesirUtil.LOGTAG, "retry --> " + retryCount + "  connect error  \t" + e.toString());
                // Retries at once, with no delay, on the same thread; each retry adds a stack
                // frame, at most 7 deep.
                connect2();
            } else {
                // Discovery is forced only when no controller is connected, according to the
                // shared static flag.
                if ( !connected) {
                    BluetoothInstance.getInstance().forceDiscovery();
                }
                retryCount = 0;
            }
        }
    }
    
    private BluetoothSocket waitForSocket() {
        
        while (socket == null) {
            continue;
        }
        return socket;
    }
    
}
