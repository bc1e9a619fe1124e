/*
 * Robolectric tests that drive the game with Steps command lines: unity calls, permission answers,
 * back, clicks and file creation. They then check what went back to Unity, through Steps.sent or
 * UnityPlayer.messages, or state read from BSGameSdkCenter and the front activity. The cases cover
 * storage permission codes before and after granting, the obb version read from a file, and
 * confirming or cancelling exit. They also cover restart, debug-only toasts and background
 * detection.
 */
package com.sdk.zzzj.bili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.komoe.fgusgp.Steps;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppCallsJobTest {

    /**
     * Reads the message sent under callbackType: its data field is itself a JSON string whose
     * reqCode must echo the 1 the tests ask with, and its code is returned.
     */
    private static int code(String callbackType) throws Exception {
        JSONObject sent = Steps.sent(callbackType);
        assertEquals(1, new JSONObject(sent.getString("data")).getInt("reqCode"));
        return sent.getInt("code");
    }

    @Test
    public void storageDeniedThenGrantedInTheSettings() throws Exception {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("unity hasPermision 1");
        // While storage is not granted the check answers 200; after both storage permissions are
        // granted in the settings and the user comes back, the same check answers 10010.
        assertEquals(200, code("hasPermison"));
        steps.run("unity reqPermision 1");
        steps.run("deny");
        assertEquals(200, code("reqPermision"));
        steps.run("unity turnToSetting 1");
        steps.run("grant android.permission.WRITE_EXTERNAL_STORAGE android.permission.READ_EXTERNAL_STORAGE");
        steps.run("back");
        assertEquals(10010, code("hasPermison"));
        steps.run("unity getCurrentObbVersion");
        assertEquals(0, BSGameSdkCenter.getCurrentObbVersion());
        // Creating main.1.com.komoe.fgusgp.obb under Android/obb moves the version read from 0 to
        // 1, the number after main.
        steps.run("file Android/obb/com.komoe.fgusgp/main.1.com.komoe.fgusgp.obb");
        assertEquals(1, BSGameSdkCenter.getCurrentObbVersion());
        steps.run("unity exit");
        steps.run("click gameout_comfirm");
        // Confirming exit makes Unity receive SingleMonoTools.toTrigger with id 2.
        assertTrue(UnityPlayer.messages.contains("unity SingleMonoTools.toTrigger {\"id\":2}"));
    }

    @Test
    public void storageAllowedAnswersTheCodeAsked() throws Exception {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("unity reqPermision 1");
        steps.run("allow");
        assertEquals(10010, code("reqPermision"));
        steps.run("unity hasPermision 2");
        // Asked with request code 2, hasPermision sends no hasPermison answer at all.
        assertNull(Steps.sent("hasPermison"));
        steps.run("unity hasPermision 1");
        assertEquals(10010, code("hasPermison"));
    }

    @Test
    public void exitCancelledTellsUnityNothing() {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("unity exit");
        steps.run("click gameout_cancel");
        assertFalse(UnityPlayer.messages.toString().contains("toTrigger"));
        // Cancelling leaves the game activity running.
        assertFalse(steps.front().isFinishing());
    }

    @Test
    public void restartAppBringsUpANewGameActivity() {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        Object before = UnityPlayer.currentActivity;
        steps.run("unity restartApp");
        // restartApp puts a different activity in front, and UnityPlayer.currentActivity follows
        // it.
        assertNotSame(before, steps.front());
        assertEquals(steps.front(), UnityPlayer.currentActivity);
    }

    @Test
    public void toastsOnlyInDebug() {
        Steps steps = Steps.start();
        steps.run("unity init false 10 20 30 key");
        steps.run("unity showToast quiet");
        // With init's first argument false no toast appears; after init with true the text is
        // shown.
        assertNull(ShadowToast.getTextOfLatestToast());
        steps.run("unity init true 10 20 30 key");
        steps.run("unity showToast loud");
        assertEquals("loud", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backgroundOnlyWhenTheProcessIs() {
        Steps steps = Steps.start();
        steps.run("unity IsBackground game");
        assertFalse(BSGameSdkCenter.IsBackground(steps.front()));
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = steps.front().getPackageName();
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        // Reporting the game's own process at background importance turns IsBackground from false
        // to true.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        assertTrue(BSGameSdkCenter.IsBackground(steps.front()));
    }
}
