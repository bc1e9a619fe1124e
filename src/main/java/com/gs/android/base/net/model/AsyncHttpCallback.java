/*
 * Parses a response string into BaseJsonResponse and routes the outcome to two abstract callbacks:
 * onRequestSuccess receives the data as a map when code is 0, and onRequestFailed receives the
 * server code and message otherwise. Parsing happens in onSuccessAsync, while onSuccess, onStart
 * and onFinish only defer to StringCallback. onError passes the exception's own code and message
 * through unchanged.
 */
package com.gs.android.base.net.model;

import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.utils.JsonUtils;
import com.sdk.zzzj.bili.ResourceUtil;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.Map;

import okhttp3.Request;

public abstract class AsyncHttpCallback extends StringCallback {

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onFinish() {
        super.onFinish();

    }

    @Override
    public void onSuccess(Request request, String result) {
        super.onSuccess(request, result);
    }

    @Override
    public void onSuccessAsync(Request request, String result) {
        super.onSuccessAsync(request, result);
        BaseJsonResponse baseJsonResponse = null;
        try {
            baseJsonResponse = JsonUtils.fromJson(result, BaseJsonResponse.class);
        } catch (Throwable e) {
            // A parse failure reports code -1 with the localized gs_string_json_parse_error text
            // and stops before reading any fields.
            onRequestFailed(-1,
                    SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext, "gs_string_json_parse_error")));

            return;
        }
        int code = baseJsonResponse.getCode();
        String message = baseJsonResponse.getMessage();
        if (code == 0) {
            onRequestSuccess(JsonUtils.jsonToMaps(baseJsonResponse.getData()));
        } else {
            onRequestFailed(code, message);
        }
    }

    @Override
    public void onError(Request request, HttpException e) {
        super.onError(request, e);
        onRequestFailed(e.getErrorCode(), e.getMessage());
    }

    public abstract void onRequestSuccess(Map<String, Object> map);

    public abstract void onRequestFailed(int code, String msg);
}
