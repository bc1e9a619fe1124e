package com.komoe.fgusgp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.netease.htprotect.root.RootChecker;
import com.unity3d.player.UnityPlayer;

/**
 * The game's Application: keeps the instance that the Unity bridge reaches, and restarts the game.
 */
public class AppContext extends Application {

    /**
     * Set in onCreate and never cleared. It is null before the Application is created.
     */
    public static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RootChecker.startGuard(this);
    }

    /**
     * Relaunches the game's MainActivity in a new task and ends the current one.
     */
    public void restartApp() {
        Activity current = UnityPlayer.currentActivity;
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is required to start an activity from the Application context. CLEAR_TASK
        // removes the old activities, so the new MainActivity is the only one left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // currentActivity is null when no Unity activity exists.
        if (current != null) {
            current.finish();
        }
    }
}
