/*
 * Shared result handler for heartbeats: a response body is only logged, while a failure is logged
 * and reported to CollectionApi.heartbeat with its message.
 */
package com.gs.android.dc.api;

import android.util.Log;

import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.utils.LogUtils;

class HeartBeatCallBack implements APICallback {
    @Override
    public void onSuccess(String content) {
        LogUtils.i("heartbeat_response:" + content);
    }

    @Override
    public void onFail(Throwable e) {
        Log.e("heartbeat", "heartbeat_failed:" + e.getMessage());
        CollectionApi.heartbeat(false, false, -1, e.getMessage());
    }
}
