/*
 * Converts StringCallback results into two abstract callbacks and can show a progress dialog while
 * a request runs. When built with an Activity, onStart opens the dialog through DialogUtils and
 * onFinish closes it; the no-argument constructor touches no dialog. onSuccess parses the body
 * into BaseJsonResponse, calling onRequestSuccess for code 0 and onRequestFailed otherwise.
 * onError turns HttpException codes into localized messages.
 */
package com.gs.android.base.net.model;

import android.app.Activity;

import com.gs.android.base.bussnessUtils.DialogUtils;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.utils.JsonUtils;
import com.sdk.zzzj.bili.ResourceUtil;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.Map;

import okhttp3.Request;

public abstract class BasicHttpCallback extends StringCallback {
    /**
     * Null when the no-argument constructor is used, which disables both dialog calls.
     */
    private Activity dialogContext;

    public BasicHttpCallback() {
    }

    public BasicHttpCallback(Activity dialogContext) {
        this.dialogContext = dialogContext;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialogContext != null) {
            DialogUtils.getInstance().createProgress(dialogContext);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (dialogContext != null) {
            DialogUtils.getInstance().closeProgressDialog();
        }
    }

    @Override
    public void onSuccess(Request request, String result) {
        super.onSuccess(request, result);
        BaseJsonResponse baseJsonResponse;

        try {
            baseJsonResponse = JsonUtils.fromJson(result, BaseJsonResponse.class);
        } catch (Throwable e) {
            // A thrown parse error and a null result both report code -1 with the unknown-error
            // string and no data map.
            onRequestFailed(-1,
                    SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext, "gs_string_unknown_error")), null);
            return;
        }

        if (baseJsonResponse == null) {
            onRequestFailed(-1,
                    SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext, "gs_string_unknown_error")), null);
            return;
        }

        int code = baseJsonResponse.getCode();
        String message = baseJsonResponse.getMessage();
        if (code == 0) {
            onRequestSuccess(JsonUtils.jsonToMaps(baseJsonResponse.getData()));
        } else {
            // Unlike the parse failures, a server-side failure still passes the response data,
            // converted to a map, along with the server's code and message.
            onRequestFailed(code, message, JsonUtils.jsonToMaps(baseJsonResponse.getData()));
        }
    }

    @Override
    public void onError(Request request, HttpException e) {
        super.onError(request, e);
        String msg;
        // Codes 0, 2, 3, 4 and 5 each select their own string resource, and any other code falls
        // back to the network-error text. The original code is still passed on; for example, code
        // 3 reports 3 with the certificate text.
        if (e.getErrorCode() == 0) {
            msg = SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext, "gs_string_unknown_error"));
        } else if (e.getErrorCode() == 2) {
            msg = SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext, "gs_string_null_pointer_exception"));
        } else if (e.getErrorCode() == 3) {
            msg = SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext, "gs_string_certificate_verify_error"));
        } else if (e.getErrorCode() == 4) {
            msg = SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext, "gs_string_class_cast_error"));
        } else if (e.getErrorCode() == 5) {
            msg = SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext, "gs_string_json_parse_error"));
        } else {
            msg = SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext, "gs_string_network_error"));
        }

        onRequestFailed(e.getErrorCode(), msg, null);
    }

    public abstract void onRequestSuccess(Map<String, Object> map);

    public abstract void onRequestFailed(int code, String msg, Map<String, Object> objectMap);
}
