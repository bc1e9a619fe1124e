/*
 * Handles StringCallback results for a request whose response data is parsed into a caller-chosen
 * type T. The envelope is parsed into BaseJsonResponse first. For code 0, its data element is
 * turned back into a string, parsed again into entityClass, and handed to onRequestSuccess.
 * Failures go to onRequestFailed with a code, a localized or server message and, for server errors
 * only, the data as a map. An optional Activity makes onStart and onFinish show and close a
 * progress dialog.
 */
package com.gs.android.base.net.model;

import android.app.Activity;

import com.gs.android.base.bussnessUtils.DialogUtils;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.utils.JsonUtils;
import com.sdk.zzzj.bili.ResourceUtil;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import copy.google.json.JsonElement;

import java.util.Map;

import okhttp3.Request;

public abstract class SimpleHttpCallback<T> extends StringCallback {
    /**
     * The class the data element is parsed into; both constructors require it.
     */
    private final Class<T> entityClass;
    /**
     * Optional; when null, no progress dialog is shown or closed.
     */
    private Activity context;

    public SimpleHttpCallback(Class<T> tclass) {
        entityClass = tclass;
    }

    public SimpleHttpCallback(Class<T> tclass, Activity context) {
        entityClass = tclass;
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (context != null) {
            DialogUtils.getInstance().createProgress(context);
        }
    }

    @Override
    public void onSuccess(Request request, String result) {
        super.onSuccess(request, result);
        BaseJsonResponse baseJsonResponse;

        try {
            baseJsonResponse = JsonUtils.fromJson(result, BaseJsonResponse.class);
        } catch (Throwable e) {
            // Envelope parse failures and a null envelope both report -1 with the unknown-error
            // text and no data map.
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
            JsonElement json = baseJsonResponse.getData();
            T jsonData = null;
            // A missing data element is not treated as an error: onRequestSuccess is then called
            // with null, so implementations must accept a null argument.
            if (null != json) {
                String jsonString = json.toString();
                try {
                    jsonData = JsonUtils.fromJson(jsonString, entityClass);
                } catch (Throwable e) {
                    // Data that cannot be parsed into entityClass reports -2, which keeps it
                    // distinct from the -1 envelope failures.
                    onRequestFailed(-2,
                            SDKLoader.applicationContext.getString(ResourceUtil.getStringId(SDKLoader.applicationContext, "gs_string_json_parse_error")), null);
                    return;
                }
            }
            onRequestSuccess(jsonData);
        } else {
            // On a non-zero code, the data is handed over as a map rather than as T, since it need
            // not match entityClass.
            onRequestFailed(code, message, JsonUtils.jsonToMaps(baseJsonResponse.getData()));
        }
    }

    @Override
    public void onError(Request request, HttpException e) {
        super.onError(request, e);
        String msg;
        // Same mapping as the other callbacks: codes 0, 2, 3, 4 and 5 get specific strings, any
        // other code gets the network-error string, and the original code is passed on.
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

    @Override
    public void onFinish() {
        super.onFinish();
        if (context != null) {
            DialogUtils.getInstance().closeProgressDialog();
        }
    }

    public abstract void onRequestSuccess(T t);

    public abstract void onRequestFailed(int code, String msg, Map<String, Object> objectMap);
}
