/*
 * Checks that a download-complete broadcast reaches the callback set on CompletionReceiver. Once
 * that callback throws UnsatisfiedLinkError, it is not called again and the error does not escape
 * to the test.
 */
package com.sdk.zzzj.bili;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompletionReceiverTest {

    private int completed;

    private void broadcast(String action) {
        // Idling the main looper makes the receiver run before the asserts.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadCompleteReachesTheCallbackUntilItFailsToLink() {
        CompletionReceiver.setCallback(() -> {
            if (++completed == 2) {
                throw new UnsatisfiedLinkError("native part missing");
            }
        });
        broadcast(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        assertEquals(1, completed);
        broadcast(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        broadcast(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The second call throws; the third broadcast leaves the count at 2.
        assertEquals(2, completed);
    }
}
