package com.gs.android.base.service

import android.app.Activity
import android.content.Context
import com.base.router.launcher.Router

/**
@Description:adjust服务
 **/

object AdJustService {

    /**
     * Looks up the adjust provider by route on every call; returns null when that module is not
     * packaged, so every call below becomes a no-op.
     */
    private fun getService(): IAdJustService? {
        return Router.getInstance().build("/adjust/service").navigation() as IAdJustService?
    }

    /**
     * adjust init
     */
    fun adjustInit(activity: Activity) {
        // Silently skipped if no adjust provider is registered.
        getService()?.adjustInit(activity)
    }

    /***
     * 上报事件
     * @param eventToken
     * @param callbackParameters Map<String, Any>?
     * @param partnerParameters Map<String, String>
     */
    fun trackEvent(eventToken: String?, callbackParameters: Map<String, Any>?,
                   partnerParameters: Map<String, String?>?) {
        // Both parameter maps may be null and are passed through unchanged to the provider.
        getService()?.trackEvent(eventToken, callbackParameters, partnerParameters)
    }

    /***
     * adjust该函数使用货币中的收入值作为第一个必要参数，然后使用ISO _ 4217货币代码（例如印度尼西亚的信贷IDR和英国的英镑GBP）。
     * @param money 收入金额
     * @param currency 货币代号 例如：IDR
     * @param rechargeOrderNo 订单号
     */
    fun reportRevenue(context: Context?, money: String, currency: String, rechargeOrderNo: String?) {
        // Money is passed as a string, so no numeric parsing or rounding happens here; currency is
        // an ISO 4217 code such as GBP.
        getService()?.reportRevenue(context, money, currency, rechargeOrderNo)
    }


    /***
     * 上报push令牌
     * @param pushNotificationsToken
     */
    fun setPushToken(pushNotificationsToken: String?) {
        // A null token is forwarded as is; nothing is reported without a provider.
        getService()?.setPushToken(pushNotificationsToken)
    }


}
