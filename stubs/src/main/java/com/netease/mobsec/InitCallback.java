// Stand-in for the WatchMan security SDK's init callback.
package com.netease.mobsec;

public interface InitCallback {
    void onResult(int code, String msg);
}
