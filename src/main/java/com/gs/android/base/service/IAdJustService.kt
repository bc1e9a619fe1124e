package com.gs.android.base.service

import android.app.Activity
import android.content.Context
import com.base.router.facade.template.IProvider

/**
 * Provider contract for adjust, resolved by route rather than by direct reference.
 */
interface IAdJustService : IProvider {
    /**
     * adjust init
     */
    fun adjustInit(c: Activity?)

    /***
     * 上报事件
     * @param eventToken
     * @param callbackParameters Map<String, Any>?
     * @param partnerParameters Map<String, String?>
     */
    fun trackEvent(eventToken: String?, callbackParameters: Map<String, Any>?,
                   partnerParameters: Map<String, String?>?)

    /***
     * adjust该函数使用货币中的收入值作为第一个必要参数，然后使用ISO _ 4217货币代码（例如印度尼西亚的信贷IDR和英国的英镑GBP）。
     * @param money 收入金额
     * @param currency 货币代号 例如：IDR
     * @param rechargeOrderNo 订单号
     */
    fun reportRevenue(context: Context?, money: String, currency: String, rechargeOrderNo: String?)

    /***
     * 上报push令牌
     * @param pushNotificationsToken
     */
    fun setPushToken(pushNotificationsToken: String?)
}
