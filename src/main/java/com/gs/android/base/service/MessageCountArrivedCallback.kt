/*
 * Callback that receives the unread customer-service message count from polling.
 */
package com.gs.android.base.service

/**
 * 在线客服未读消息数目回调
 */
interface MessageCountArrivedCallback {
    fun onMessageCountArrived(msgCount: Int)
}
