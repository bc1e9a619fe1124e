package com.gs.android.base.service

import android.app.Activity
import com.base.router.facade.template.IProvider

/**
 * Provider contract for user center, looked up by route.
 */
interface IUserCenterService : IProvider {

    /**
     * 同步用户类型（游客升级时）
     * @param accessKey String?
     * @param activity Activity?
     * @param isTourist Boolean
     * @param sdcard Boolean
     */
    fun syncUserType(accessKey: String?, activity: Activity?, isTourist: Boolean, sdcard: Boolean)
}
