/*
 * Provider contract for online customer service, looked up by the router; it covers init, the FAQ
 * view, user info, unread-count polling and reset.
 */
package com.gs.android.base.service

import android.app.Activity
import com.base.router.facade.template.IProvider

interface IAiHelpService : IProvider {
    fun init(activity: Activity?)
    fun showAllFAQSections(activity: Activity?, userId: String?, userName: String?, serverId: String?, customData: String?)
    /**
     * The AiHelpService wrapper passes role ID, role name and CP server ID into these slots.
     */
    fun updateUserInfo(userId: String?, userName: String?, serverId: String?, customData: String?,
                       userTag: String?, token: String?)

    /**
     * 轮询未读消息数目
     * 回调（msgCount -> 未读消息数目）
     */
    fun startUnreadMessageCountPolling(messageCountArrivedCallback: MessageCountArrivedCallback?)

    fun resetUserInfo()
}
