/*
 * Robolectric tests of RootChecker.startGuard, covering a marker file in the app's files folder
 * and a bound RootCheckService. Each test clears the static started flag and starts the guard. It
 * then waits in awaitCheck for the service connection to be unbound, running main-looper tasks
 * meanwhile. A clean answer deletes the marker at once and a rooted answer leaves it. A second
 * start binds nothing, and a disabled service leaves the marker without any binding.
 */
package com.netease.htprotect.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import security.root.RootCheckService;

// A plain Application, so that no check started by the game's own start runs beside these.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RootCheckerTest {
    private Application app;
    private ComponentName service;
    private File marker;
    private List<ServiceConnection> bound;
    private List<ServiceConnection> unbound;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = new ComponentName(app, RootCheckService.class);
        marker = new File(app.getFilesDir(), RootArtifacts.MARKER_FILE_NAME);
        bound = shadowOf(app).getBoundServiceConnections();
        unbound = shadowOf(app).getUnboundServiceConnections();
        // started is static and outlives a test; left set, it would make startGuard skip binding,
        // as the second start in the rooted test shows.
        RootChecker.started = false;
    }

    private void awaitCheck() throws InterruptedException {
        // Up to 500 rounds of 10 ms; the first unbind is taken as the end of a check, and idling
        // the main looper lets the connection callbacks run.
        for (int i = 0; i < 500 && unbound.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void cleanDeviceRemovesStaleMarker() throws Exception {
        // No su or Magisk path exists on this machine, so the service answers not rooted.
        shadowOf(app).setComponentNameAndServiceForBindService(service,
                Robolectric.buildService(RootCheckService.class).create().get().onBind(null));
        assertTrue(marker.createNewFile());
        assertTrue(RootChecker.startGuard(app));
        // The marker is already gone when startGuard returns, before the service has answered.
        assertFalse(marker.exists());
        awaitCheck();
        assertEquals(1, unbound.size());
        assertFalse(marker.exists());
    }

    @Test
    public void rootedAnswerLeavesMarkerAndSecondStartDoesNothing() throws Exception {
        shadowOf(app).setComponentNameAndServiceForBindService(service, new RootCheckInterface.Stub() {
            @Override
            public boolean isRooted() {
                return true;
            }
        });
        assertTrue(RootChecker.startGuard(app));
        awaitCheck();
        assertTrue(marker.exists());
        int before = bound.size();
        assertTrue(RootChecker.startGuard(app));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(marker.exists());
        // Same bind count and still one unbind: the second start opened no new connection.
        assertEquals(before, bound.size());
        assertEquals(1, unbound.size());
    }

    @Test
    public void disabledServiceLeavesMarkerWithoutBinding() throws Exception {
        app.getPackageManager().setComponentEnabledSetting(service,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        int before = bound.size();
        assertTrue(RootChecker.startGuard(app));
        // Nothing is bound in this case, so the test waits for the marker itself instead of an
        // unbind.
        for (int i = 0; i < 500 && !marker.exists(); i++) {
            Thread.sleep(10);
        }
        assertTrue(marker.exists());
        assertEquals(before, bound.size());
        assertTrue(unbound.isEmpty());
    }
}
