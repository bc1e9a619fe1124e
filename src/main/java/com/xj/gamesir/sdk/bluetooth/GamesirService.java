/*
 * Started service whose onStartCommand runs again for every startService call and hands that
 * call's device to BluetoothInstance. Binding is not supported, since onBind returns null.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.xj.gamesir.sdk.FoundDevice;

/** Holds the SPP connection to the pad given in SPP_DEVICE; stopping the service closes it. */
public class GamesirService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted or empty start carries no intent or no extra. In that case nothing is
        // connected and the service only stays started.
        FoundDevice device = intent == null ? null : (FoundDevice) intent.getParcelableExtra(Constants.SPP_DEVICE);
        if (device != null) {
            LogUtil.d(GamesirUtil.LOGTAG, "3--> GamesirService connectToSpp " + device.getDeviceName());
            BluetoothInstance.getInstance().connectToSpp(this, device);
        }
        // START_NOT_STICKY keeps the system from recreating the service after the process is
        // killed, so no reconnect happens on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GamesirBTConnector connector = BluetoothInstance.getInstance().getBTConnector();
        if (connector != null) {
            // Pending attempts are stopped first, so that an attempt still in progress cannot open
            // a link after the close below.
            connector.terminateConnectionAttempts();
            if (GamesirBTConnector.isConnected()) {
                connector.closeConnectionWithHost();
            }
        }
    }
}
