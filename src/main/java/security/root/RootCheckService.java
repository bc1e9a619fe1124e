package security.root;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.netease.htprotect.root.RootArtifacts;
import com.netease.htprotect.root.RootCheckInterface;

import java.io.File;

/**
 * Bound service that tells whether the device is rooted: rooted when any Magisk path or su
 * binary that RootArtifacts lists exists.
 */
public class RootCheckService extends Service {

    private final RootCheckInterface.Stub binder = new RootCheckInterface.Stub() {
        @Override
        public boolean isRooted() {
            // Short-circuits: su paths are checked only when no Magisk path exists. exists() is
            // also false for a path the app cannot see.
            return anyExists(RootArtifacts.MAGISK_PATHS) || anyExists(RootArtifacts.SU_PATHS);
        }
    };

    private static boolean anyExists(String[] paths) {
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same stub.
        return binder;
    }
}
