package com.komoe.fgusgp;

import com.google.firebase.FirebaseApp;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's launcher activity, in which the Unity player runs.
 */
public class MainActivity extends UnityPlayerActivity {

    public static FirebaseApp firebaseApp;
}
