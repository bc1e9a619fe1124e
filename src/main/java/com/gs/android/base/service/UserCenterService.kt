package com.gs.android.base.service

import android.app.Activity
import com.base.router.launcher.Router

/**
 * Wraps the user center provider; calls vanish when it is not registered.
 */
object UserCenterService {
    private fun getService(): IUserCenterService? {
        return Router.getInstance().build("/userCenter/service").navigation() as IUserCenterService?
    }

    /**
     * 同步用户类型（游客升级时）
     * @param accessKey String?
     * @param activity Activity
     * @param isTourist Boolean
     * @param sdcard Boolean
     */
    fun syncUserType(accessKey: String?, activity: Activity, isTourist: Boolean, sdcard: Boolean) {
        // Activity is non-null here although the interface accepts null.
        getService()?.syncUserType(accessKey, activity, isTourist, sdcard)
    }
}
