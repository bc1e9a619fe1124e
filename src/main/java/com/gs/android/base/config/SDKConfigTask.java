/*
 * Loads the SDK configuration on a pooled background task. It first restores the cached JSON copy
 * into the shared static GameModel.sdkConfig and into Host. It then requests /gapi/client/config
 * from an ordered list of base hosts. A non-null response replaces GameModel.sdkConfig, updates
 * Host and overwrites the cache, so the next run starts from the latest fetched value. Both
 * success and failure are reported through CollectionApi.
 */
package com.gs.android.base.config;

import android.content.Context;
import android.text.TextUtils;

import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.CacheThreadPoolManager;
import com.gs.android.base.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SDKConfigTask {

    public void doGetConfig(final Context context) {
        // All work, including reading the cache, runs off the calling thread, so
        // GameModel.sdkConfig may still hold its earlier value right after this method returns.
        CacheThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                //加载保存的sdk config
                SimpleDataModel simpleDataModel = new SimpleDataModel(context);
                String value = simpleDataModel.getSDKConfig();
                // An empty cache skips the restore and leaves any in-memory config unchanged.
                if (!TextUtils.isEmpty(value)) {
                    SDKConfig apkConfig = JsonUtils.fromJson(value, SDKConfig.class);
                    // A null parse result is ignored instead of clearing the current config.
                    if (apkConfig != null) {
                        GameModel.sdkConfig = apkConfig;
                        Host.updateHost(apkConfig);
                    }
                }

                // The order depends on whichever config is loaded at this point, which can be the
                // cached one just restored. With no config loaded, HTTP hosts come first.
                List<String> httpList = new ArrayList<>();
                //configHttps为true时优先https, 否则优先http
                if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigHttps()) {
                    httpList.addAll(new ArrayList<>(Arrays.asList(Host.getDefaultBaseHttpsHost())));
                    httpList.addAll(new ArrayList<>(Arrays.asList(Host.getDefaultBaseHttpHost())));
                } else {
                    httpList.addAll(new ArrayList<>(Arrays.asList(Host.getDefaultBaseHttpHost())));
                    httpList.addAll(new ArrayList<>(Arrays.asList(Host.getDefaultBaseHttpsHost())));
                }

                NetworkUtil.execute(httpList, "/gapi/client/config", null, new SimpleHttpCallback<SDKConfig>(SDKConfig.class) {
                    @Override
                    public void onRequestSuccess(SDKConfig result) {
                        // A null result changes nothing: it is not logged, stored or applied.
                        if (result != null) {
                            CollectionApi.simpleLogWithAction("config", true, 0, "");

                            GameModel.sdkConfig = result;
                            //更新host配置
                            Host.updateHost(result);

                            SimpleDataModel simpleDataModel = new SimpleDataModel(GameModel.getApplicationContext());
                            // The cache is written after Host is updated, so a restart reloads
                            // exactly the config now in use.
                            simpleDataModel.saveSDKConfig(JsonUtils.toJson(result));
                        }
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String errorMsg, final Map<String, Object> result) {
                        CollectionApi.simpleLogWithAction("config", false, errorCode, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        });
    }

}
