/*
 * Checks whether a host is reachable by sending a HEAD request, reporting true only for a status
 * that httpOk accepts. Request uses it after rotating to a new host, before retrying the call
 * there.
 */
package com.http.lib.request;

import android.text.TextUtils;

import com.http.lib.config.HttpConfig;
import com.http.lib.utils.HttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ProbeRequest {

    private String host;

    private String probePath;

    private ProbeCallback mCallback;

    public ProbeRequest(String host, String probePath) {
        this.host = host;
        this.probePath = probePath;
    }

    public ProbeRequest setProbeCallback(ProbeCallback callback) {
        mCallback = callback;
        return this;
    }

    public void probe() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        // checkUrl returns non-null for a host it rejects. When a callback is set, the probe then
        // reports false without sending anything.
        if (HttpUtils.checkUrl(host)!=null) {
            if (mCallback != null) {
                mCallback.onCallback(false);
                return;
            }
        }
        // A null or empty probePath falls back to the shared HttpConfig.probePath.
        builder.head().url(host + (TextUtils.isEmpty(probePath) ? HttpConfig.probePath : probePath));
        // Uses the default client and its timeouts. The callback runs on OkHttp's worker thread,
        // not the UI thread.
        HttpConfig.getInstance().getHttpClient().newCall(builder.build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (mCallback != null) mCallback.onCallback(false);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (mCallback != null) mCallback.onCallback(HttpUtils.httpOk(response.code()));
                    }
                });
    }

    public interface ProbeCallback {
        /**
         * @param success 探测请求状态码成功返回true，失败或发生异常返回false
         */
        void onCallback(boolean success);
    }
 
}
