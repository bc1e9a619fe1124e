// Stand-in for the Unity engine's player: prints each message sent to the game and keeps it for its caller to read.
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent to the game, as printed; the reader may clear it. */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    /**
     * The message reaches no game object here, unlike Unity.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String line = "unity " + gameObject + "." + methodName + " " + message;
        System.out.println(line);
        messages.add(line);
    }
}
