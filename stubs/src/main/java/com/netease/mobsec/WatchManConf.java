// Stand-in for the WatchMan security SDK's settings: what it may collect.
package com.netease.mobsec;

public class WatchManConf {
    boolean collectApk;
    boolean collectSensor;

    public void setCollectApk(boolean collectApk) {
        this.collectApk = collectApk;
    }

    public void setCollectSensor(boolean collectSensor) {
        this.collectSensor = collectSensor;
    }
}
