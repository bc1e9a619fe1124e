package com.gs.android.base.service

import android.app.Activity
import android.content.Context
import com.base.router.launcher.Router
import java.util.ArrayList

/**
 * Wrapper over the pay provider registered at the Google route; each call is a no-op without it.
 */
object GooglePayService {

    /**
     * Shares the IPayService contract with the other store wrappers; only the route differs.
     */
    private fun getService(): IPayService? {
        return Router.getInstance().build("/pay/googlePayService").navigation() as IPayService?
    }

    /**
     * 启动（google pay 连接）
     * @param context Context?
     */
    fun start(context: Context?) {
        // Should run before purchases so the billing connection exists; not enforced here.
        getService()?.start(context)
    }

    /**
     * 查询google pay 支付结果
     * @param context Context?
     */
    fun queryExchangeProducts(context: Context?) {
        // Queries pending purchase results; nothing happens without a provider.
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
        // Arguments are forwarded positionally; swapping order-number arguments would mix the CP
        // and gs order ids.
        getService()?.receiveExchangeProduct(context, cpServerId, cpServerName, outTradeNo, productId,
                notifyUrl, extensionInfo)
    }

    /**
     * 检查订阅状态
     * @param mActivity Activity?
     * @param managerSub String?
     */
    fun managerSub(mActivity: Activity?, managerSub: String?) {
        // Parameter is named managerSub here but productId on the interface.
        getService()?.managerSub(mActivity, managerSub)
    }

    /***
     * queryProductSkuDetails : 获取google pay商品信息
     */
    fun queryProductSkuDetails(context: Context?, productIdList: ArrayList<String>?,
                               isSubs: Boolean) {
        // isSubs selects subscription products instead of one-time products; a null list is passed
        // through.
        getService()?.queryProductSkuDetails(context, productIdList, isSubs)
    }
}
