/*
 * Forwards start, payment-result queries and purchases to the IPayService provider that the router
 * returns for "/pay/MyCardPayService", looked up anew on each call. When no provider is
 * registered, each call does nothing.
 */
package com.gs.android.base.service

import android.content.Context
import com.base.router.launcher.Router

object MyCardPayService {

    private fun getService(): IPayService? {
        return Router.getInstance().build("/pay/MyCardPayService").navigation() as IPayService?
    }

    /**
     * 启动
     * @param context Context?
     */
    fun start(context: Context?) {
        getService()?.start(context)
    }

    /**
     * 查询支付结果
     * @param context Context?
     */
    fun queryExchangeProducts(context: Context?) {
        getService()?.queryExchangeProducts(context)
    }

    /**
     * Passes all seven purchase arguments through unchanged and in the same order; no checks are
     * made here.
     */
    fun receiveExchangeProduct(context: Context?, cpServerId: String?, cpServerName: String?,
                               outTradeNo: String?, productId: String?, notifyUrl: String?,
                               extensionInfo: String?) {
        getService()?.receiveExchangeProduct(context, cpServerId, cpServerName, outTradeNo, productId,
                notifyUrl, extensionInfo)
    }

}
