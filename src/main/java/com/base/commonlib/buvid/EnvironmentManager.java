/*
 * Chooses the device identifier stored through SPUtils at startup. It prefers an id already loaded
 * by ExternalStorageCache, taking buvid2 over buvid, and otherwise uses one computed by
 * BuvidV2Helper. init must run first because it loads the cache and sets the static context that
 * initBuvid uses.
 */
package com.base.commonlib.buvid;

import android.content.Context;
import android.text.TextUtils;

public class EnvironmentManager implements PersistEnv.Persist {

    /**
     * Created lazily by getInstance; instances hold no state of their own.
     */
    private static EnvironmentManager INSTANCE;
    private static Context mContext;

    private EnvironmentManager() {}

    public static EnvironmentManager getInstance() {
        synchronized (EnvironmentManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new EnvironmentManager();
            }
        }
        return INSTANCE;
    }
    /**
     * The cache loads only once, so repeat calls just replace the stored context.
     */
    public static void init(Context context) {
        ExternalStorageCache.init();
        mContext = context;
    }

    @Override
    public void initBuvid() {
        String buvid2 = ExternalStorageCache.getBuvid2();
        if (TextUtils.isEmpty(buvid2)) {
            buvid2 = ExternalStorageCache.getBuvid();
        }
        if (!TextUtils.isEmpty(buvid2)) {
            // The value is buvid2 or, when buvid2 is empty, buvid.
            SPUtils.putBuvid(mContext, buvid2);
        } else {
            getSDKBuvid();
        }
    }

    private void getSDKBuvid() {
        try {
            String buvid = BuvidV2Helper.getInstance().getBuvidV2(mContext);
            // Nothing is stored when the computed value is empty, and errors are ignored.
            if (!TextUtils.isEmpty(buvid)) {
                SPUtils.putBuvid(mContext, buvid);
            }
        } catch (Throwable e) {
        }
    }
}
