package com.netease.htprotect.root;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;

import security.root.RootCheckService;

/**
 * Worker that binds the root-check service, asks it whether the device is rooted and
 * creates the marker file if so.
 *
 * <p>When the service component is disabled, the marker file is created without asking.
 * Errors end the worker silently.
 */
public final class RootCheckTask implements Runnable {

    public final Context context;
    public final BinderQueueConnection connection;

    public RootCheckTask(final Context context, final BinderQueueConnection connection) {
        this.context = context;
        this.connection = connection;
    }

    /**
     * Runs the bind -> request -> unbind sequence.
     */
    @Override
    public final void run() {
        RootCheckInterface proxy;
        try {
            int setting;
            try {
                final PackageManager pm = context.getPackageManager();
                final ComponentName svcComp = new ComponentName(context, RootCheckService.class);
                // Any failure falls back to the default state, which is not DISABLED, so the
                // service is still bound.
                setting = pm.getComponentEnabledSetting(svcComp);
            } catch (final Exception e) {
                setting = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
            }
            if (setting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                // A disabled service cannot answer, and that case is recorded as rooted.
                RootArtifacts.createMarkerFile(context);
                return;
            }
            Intent bundle = new Intent(context, RootCheckService.class);
            // When binding fails the task ends without calling unbindService.
            if (!context.bindService(bundle, connection, Context.BIND_AUTO_CREATE)) {
                return;
            }
            // The queued binder may be taken only once per connection.
            if (connection.bound) {
                throw new IllegalStateException();
            }
            connection.bound = true;
            // Blocks until onServiceConnected offers the binder from the callback executor; there
            // is no timeout.
            final IBinder binder = connection.binderQueue.take();
            if (binder == null) {
                proxy = null;
            } else {
                // A service in the same process returns its Stub here and is called directly;
                // otherwise calls go through Proxy2.
                final IInterface local = binder.queryLocalInterface(RootCheckInterface.Stub.DESCRIPTOR);
                if (local instanceof RootCheckInterface) {
                    proxy = (RootCheckInterface) local;
                } else {
                    proxy = new RootCheckInterface.Stub.Proxy2(binder);
                }
            }
        } catch (final Exception e) {
            return;
        }
        boolean rooted = false;
        try {
            if (proxy != null && proxy.isRooted()) {
                rooted = true;
            }
            // The marker is written before unbinding, so it exists once the service has answered
            // true.
            if (rooted) RootArtifacts.createMarkerFile(context);
            context.unbindService(connection);
        } catch (final Exception e) { }
    }
}
