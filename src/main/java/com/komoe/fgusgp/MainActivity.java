package com.komoe.fgusgp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.gs.android.GameSDK;
import com.sdk.zzzj.bili.BSGameSdkCallBack;
import com.sdk.zzzj.bili.BSGameSdkCenter;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's launcher activity, in which the Unity player runs; it hands the SDK the activity's
 * lifecycle and the results that come back to it.
 */
public class MainActivity extends UnityPlayerActivity {

    public static FirebaseApp firebaseApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static so other code can reach the Firebase app once this activity has been created.
        firebaseApp = FirebaseApp.initializeApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameSDK.getInstance().appOnline(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameSDK.getInstance().appOffline(this);
    }

    @Override
    protected void onDestroy() {
        // SDK teardown runs before super.onDestroy, while the activity is still intact.
        GameSDK.getInstance().appDestroy(this);
        super.onDestroy();
    }

    /**
     * Back from the settings screen that BSGameSdkCenter.turnToSetting opened: Unity is told
     * whether the permissions are granted now.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is cleared before the check, so one return from settings reports at most once.
        if (BSGameSdkCenter.turnToSettingFlag) {
            BSGameSdkCenter.turnToSettingFlag = false;
            BSGameSdkCenter.hasPermision(requestCode);
        }
    }

    /**
     * The answer to BSGameSdkCenter.reqPermision, which asked with its code plus 1000.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as for a cancelled request, counts as not granted. Otherwise
        // every permission must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        JSONObject json = new JSONObject();
        try {
            // The 1000 added by reqPermision is taken off, so Unity gets its own code back.
            json.put("reqCode", requestCode - 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BSGameSdkCallBack.callback("reqPermision", granted ? 10010 : 200, json.toString());
    }
}
