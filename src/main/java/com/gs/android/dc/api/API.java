/*
 * Facade over NetworkAPI that applies fetched settings to the APPContext singleton and caches raw
 * response bodies through SPUtils. getCDNData first applies the cached network config on a worker
 * thread, then asks NetworkAPI for a fresh copy; when one arrives it is applied and then cached.
 * getConfig posts a copy of the model with the action name "config", applies and caches a good
 * response, and otherwise replays the cached business config to the callback. heartBeat sends the
 * model through one shared callback, and sniff delegates unchanged.
 */
package com.gs.android.dc.api;

import android.content.Context;

import com.gs.android.base.utils.LogUtils;
import com.gs.android.dc.domain.model.DataUpModel;
import com.gs.android.dc.utils.CommonTools;
import com.base.commonlib.buvid.SPUtils;
import com.gs.android.dc.utils.ThreadUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class API implements IAPI {
    private static volatile API instance;
    /**
     * SPUtils key under which the raw network-config JSON is cached.
     */
    private final String KEY_CDN_CONFIG = "CDN_CONFIG";
    /**
     * SPUtils key under which the raw business-config JSON is cached.
     */
    private final String KEY_BUSINESS_CONFIG = "BUSINESS_CONFIG";
    /**
     * A single callback instance serves every heartbeat request.
     */
    private HeartBeatCallBack heartBeatCallBack = new HeartBeatCallBack();
    private NetworkAPI networkAPI;

    private API() {
        networkAPI = new NetworkAPI();
    }

    public static IAPI getInstance() {
        if (instance == null) {
            synchronized (API.class) {
                if (instance == null) {
                    instance = new API();
                }
            }
        }
        return instance;
    }


    @Override
    public void getCDNData(final Context context) {

        // The cached config is queued before the request, so stored settings can be applied even
        // when the network fails.
        loadCDNCache(context);
        requestCDNData(context);
    }

    /**
     * Synchronized on this API object, like setConfig, so cached and fresh results are never
     * applied to APPContext at the same time.
     */
    private synchronized void setCDNConfig(JSONObject data) {
        APPContext application = APPContext.getInstance();
        application.configureCDNData(data);
    }

    private void coverCDNCache(Context context, String value) {
        try {
            SPUtils.put(context, KEY_CDN_CONFIG, value);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void loadCDNCache(final Context context) {
        ThreadUtils.getInstance().postWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    String cache = (String) SPUtils.get(context, KEY_CDN_CONFIG, "");
                    JSONObject jsonObject = new JSONObject(cache);
                    setCDNConfig(jsonObject);
                } catch (Throwable e) {
                    LogUtils.d("No network config!");
                }
            }
        });
    }

    private void requestCDNData(final Context context) {
        networkAPI.sdkHotConfig(new APICallback() {
            @Override
            public void onSuccess(final String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The body is applied before it is cached, so only bodies that parse as JSON
                    // reach the cache.
                    setCDNConfig(jsonObject);
                    coverCDNCache(context, content);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable e) {
                LogUtils.d("Requesting network config fail, due to " + e.getMessage());
            }
        });
    }

    @Override
    public void getConfig(final Context context, DataUpModel dataUpModel, final APICallback callback) {
        // Works on a copy, so setting the action name does not touch the caller's model.
        DataUpModel model = new DataUpModel();
        CommonTools.getInstance().copyParentObject(model, dataUpModel);
        model.setAction_name("config");
        Map<String, String> params = CommonTools.getInstance().params2BodyMap(model);

        networkAPI.getConfig(params, new APICallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A missing code reads as -1 and is treated as a failure.
                    int code = jsonObject.optInt("code", -1);
                    // A response with a code other than 0 falls back to the last cached business
                    // config.
                    if (code == 0) {
                        setConfig(jsonObject, callback);
                        coverConfigCache(context, content);
                    } else {
                        loadConfigCache(context, callback);
                    }
                } catch (Exception e) {
                    // A body that is not valid JSON also falls back to the cache.
                    loadConfigCache(context, callback);
                }
            }

            @Override
            public void onFail(Throwable e) {
                loadConfigCache(context, callback);
            }
        });
    }

    /**
     * Applies the data, then reports the JSON text to the callback; if onSuccess throws, onFail
     * receives that throwable, so a callback can see both calls.
     */
    private synchronized void setConfig(JSONObject data, APICallback callback) {
        APPContext application = APPContext.getInstance();
        application.configureConfigData(data);
        try {
            callback.onSuccess(data.toString());
        } catch (Throwable throwable) {
            callback.onFail(throwable);
        }
    }

    private void loadConfigCache(Context context, APICallback callback) {
        try {
            // When the cache cannot be read or parsed, the callback gets onFail with that error
            // instead of any data.
            String cache = (String) SPUtils.get(context, KEY_BUSINESS_CONFIG, "");
            JSONObject jsonObject = new JSONObject(cache);
            setConfig(jsonObject, callback);
        } catch (Throwable e) {
            callback.onFail(e);
        }
    }

    private void coverConfigCache(Context context, String value) {
        try {
            SPUtils.put(context, KEY_BUSINESS_CONFIG, value);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void heartBeat(DataUpModel dataUpModel) {
        // The map built here is handed straight to NetworkAPI, which adds the signature to it.
        Map<String, String> params = CommonTools.getInstance().params2BodyMap(dataUpModel);
        networkAPI.heartBeat(params, heartBeatCallBack);
    }

    @Override
    public int sniff(OkHttpClient client, String ip) throws IOException {
        return networkAPI.sniff(client, ip);
    }

}
