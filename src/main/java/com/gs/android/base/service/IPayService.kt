package com.gs.android.base.service

import android.app.Activity
import android.content.Context
import com.base.router.facade.template.IProvider
import java.util.ArrayList

/**
 * Shared contract for every store payment module; stores that lack an operation still implement
 * it.
 */
interface IPayService : IProvider {
    /**
     * Establishes the store connection before other calls.
     */
    fun start(context: Context?)

    /**
     * 查询支付结果
     * @param context Context?
     */
    fun queryExchangeProducts(context: Context?)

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
                               extensionInfo: String?)

    /**
     * 检查订阅状态
     * @param mActivity Activity?
     * @param productId String?
     */
    fun managerSub(mActivity: Activity?, productId: String?)

    /***
     * queryProductSkuDetails : 获取商品信息
     */
    fun queryProductSkuDetails(context: Context?, productIdList: ArrayList<String>?,
                               subs: Boolean)
}
