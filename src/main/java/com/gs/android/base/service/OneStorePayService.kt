package com.gs.android.base.service

import android.content.Context
import com.base.router.launcher.Router

/**
 * Pay wrapper for the OneStore route.
 */
object OneStorePayService {

    /**
     * Null when no OneStore module is registered.
     */
    private fun getService(): IPayService? {
        return Router.getInstance().build("/pay/oneStorePayService").navigation() as IPayService?
    }


    /**
     * Opens the store connection; should precede the calls below.
     */
    fun start(context: Context?) {
        getService()?.start(context)
    }

    /**
     * 查询onestore 支付结果
     * @param context Context?
     */
    fun queryExchangeProducts(context: Context?) {
        // Fetches pending purchase results; no-op without provider.
        getService()?.queryExchangeProducts(context)
    }

    /**
     * 购买商品
     * @param context Context?
     * @param cpServerId String?  玩家所在 CP 服务器 ID
     * @param cpServerName String? 玩家所在 CP 服务器名称
     * @param outTradeNo String? CP 订单号，方便您侧用来定位订单
     * @param productId String?
     * @param notifyUrl String? 服务端回调返回信息异步通知接口
     * @param extensionInfo String? gs生成的orderNo
     */
    fun receiveExchangeProduct(context: Context?, cpServerId: String?, cpServerName: String?,
                               outTradeNo: String?, productId: String?, notifyUrl: String?,
                               extensionInfo: String?) {
        // Order ids are forwarded positionally; keep outTradeNo before extensionInfo.
        getService()?.receiveExchangeProduct(context, cpServerId, cpServerName, outTradeNo, productId,
                notifyUrl, extensionInfo)
    }

}
