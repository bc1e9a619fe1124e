package com.gs.android.base.service

import android.app.Activity
import com.base.router.launcher.Router

/**
 * @Description: 在线客服
 **/
object AiHelpService {

    /**
     * Resolves the help provider by route; null when the module is absent, which turns each
     * wrapper below into a no-op.
     */
    private fun getService(): IAiHelpService? {
        return Router.getInstance().build("/aiHelp/aiHelpService").navigation() as IAiHelpService?
    }

    /**
     * init
     * @param activity Activity?
     */
    fun init(activity: Activity?) {
        // Init must run before the other calls for the provider to have state; this wrapper does
        // not enforce it.
        getService()?.init(activity)
    }

    /**
     * Open the index view
     * @param activity current activity
     * @param userId userId
     * @param userName userName
     * @param serverId serverId
     * @param customData customData
     */
    fun showAllFAQSections(activity: Activity?, userId: String?, userName: String?, serverId: String?, customData: String?) {
        // All user fields are optional and forwarded untouched, including null.
        getService()?.showAllFAQSections(activity, userId, userName, serverId, customData)
    }

    /**
     * set user info
     * @param roleId String? 角色ID
     * @param roleName String? 角色名称
     * @param cpServerid String? 服务器ID
     * @param customData String? 自定义数据
     * @param userTag String? 用户标签
     * @param token String? token
     */
    fun updateUserInfo(roleId: String?, roleName: String?, cpServerid: String?, customData: String?,
                       userTag: String?, token: String?) {
        // Parameter order here is role, name, server, custom data, tag, token, and it must match
        // the provider signature, which names them userId and userName.
        getService()?.updateUserInfo(roleId, roleName, cpServerid, customData, userTag, token)
    }

    /**
     * 轮询未读消息数目
     * 回调（msgCount -> 未读消息数目）
     */
    fun startUnreadMessageCountPolling(messageCountArrivedCallback: MessageCountArrivedCallback?) {
        // Without a provider the callback is never invoked, so callers must not wait on it.
        getService()?.startUnreadMessageCountPolling(messageCountArrivedCallback)
    }

    /**
     * 重置用户信息
     */
    fun resetUserInfo() {
        // No-op when the help module is not registered.
        getService()?.resetUserInfo()
    }


}
