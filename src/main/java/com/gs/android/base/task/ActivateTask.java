/*
 * Reports a one-time activation to the server. The request is skipped when a marker exists in
 * shared preferences or a file of the same key holds data; in the file case the marker is copied
 * into preferences. After a successful request it stores the preference marker and logs an
 * activate event.
 */
package com.gs.android.base.task;

import android.content.Context;
import android.text.TextUtils;

import com.base.commonlib.buvid.SPUtils;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.AsyncHttpCallback;
import com.gs.android.base.utils.FileUtils;
import com.gs.android.base.utils.LogUtils;

import java.util.Map;

public class ActivateTask {

    private String TAG = getClass().getSimpleName();

    public void activate(Context context) {
        final String ACTIVATE_KEY = "collectApi_activate";
        if (SPUtils.contains(context, ACTIVATE_KEY)) {
            LogUtils.d(TAG, "activated,skip");
            return;
        }
        if (!TextUtils.isEmpty(FileUtils.readFileData(context, ACTIVATE_KEY))) {
            LogUtils.d(TAG, "activated,skip");
            SPUtils.put(context, "collectApi_activate", "activate");
            return;
        }
        NetworkUtil.execute(Host.baseHost, "/gapi/client/activate", null, new AsyncHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                SPUtils.put(context, ACTIVATE_KEY, "activate");
                //埋点统计
                CollectionApi.simpleLogWithAction("activate", true, 0, "");
            }

            // The empty failure handler writes no marker, so the next call to activate sends the
            // request again.
            @Override
            public void onRequestFailed(int code, String msg) {

            }
        });
    }
}
