// Stand-in for the WatchMan security SDK's click recorder: nothing is hooked here, so it records no clicks.
package com.netease.mobsec.xt;

public class ClickHelper {
    private static final ClickHelper instance = new ClickHelper();

    public static ClickHelper get() {
        return instance;
    }

    public boolean startHook() {
        return true;
    }

    public String getClickInfos() {
        return "";
    }
}
