package com.komoe.fgusgp;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's launcher activity, in which the Unity player runs.
 */
public class MainActivity extends Activity {

    static Activity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }
}
