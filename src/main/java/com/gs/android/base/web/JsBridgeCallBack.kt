package com.gs.android.base.web

/**
 * onGetParams and onPayResponse default to no-ops; onShowCloseButton must be implemented.
 */
interface JsBridgeCallBack {
    /**
     * 客户端获取支付参数
     */
    fun onGetParams() {

    }

    /**
     * 是否调起关闭按钮
     */
    fun onShowCloseButton(show : Boolean)

    /**
     * 支付结果返回。
     *
     * @param code 支付结果码
     * @param msg  web返回的描述
     */
    fun onPayResponse(code: Int, msg: String?) {

    }
}
