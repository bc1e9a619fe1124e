/*
 * Reads two feature flags from string resources once, through a lazily created singleton. Each
 * flag is exposed both as the raw string and as a boolean, where only "1" counts as on.
 */
package com.gs.android.base.config;

import com.sdk.zzzj.bili.ResourceUtil;

public class LocalConfigManager {

    private static LocalConfigManager instance;

    private final String mShowGameItems;
    private final String mShowAgreementView;

    public static LocalConfigManager getInstance() {
        if (instance == null) {
            synchronized (LocalConfigManager.class) {
                if (instance == null) {
                    instance = new LocalConfigManager();
                }
            }
        }
        return instance;
    }


    /**
     * Reads through SDKLoader.applicationContext, which must be set before the first getInstance.
     * The values are final, so later resource changes are never seen.
     */
    private LocalConfigManager() {
        mShowGameItems = ResourceUtil.getString(SDKLoader.applicationContext, "game_sdk_game_items_enable");
        mShowAgreementView = ResourceUtil.getString(SDKLoader.applicationContext, "game_sdk_user_agreement_enable");
    }


    public String getShowGameItems() {
        return mShowGameItems;
    }

    public String getShowAgreementView() {
        return mShowAgreementView;
    }

    /**
     * 是否开启“用户注册协议”
     */
    public boolean isShowAgreementView() {
        // Null or any text other than "1", such as "0" or "true", gives false.
        return "1".equals(mShowAgreementView);
    }

    /**
     * 是否开启“游戏道具”
     */
    public boolean isShowGameItems() {
        return "1".equals(mShowGameItems);
    }
}
