/*
 * Forwards DownloadManager download-complete broadcasts to one static callback registered through
 * setCallback, and ignores every other action.
 */
package com.sdk.zzzj.bili;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CompletionReceiver extends BroadcastReceiver {
    private static String TAG=CompletionReceiver.class.getSimpleName();
    private static Callback callback;
    public interface Callback{
        void downloadCompleted();
    }
    public static void setCallback(Callback callback){
        CompletionReceiver.callback=callback;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if(callback==null) return;
        String action=intent.getAction();
        if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)){

            try {
               callback.downloadCompleted();

            } catch (UnsatisfiedLinkError error) {
                Logger.log(TAG, error.getMessage());
                // Clearing the callback after an UnsatisfiedLinkError makes every later broadcast
                // stop at the null check until setCallback is called again.
                callback = null;
            }
        }
    }
}
