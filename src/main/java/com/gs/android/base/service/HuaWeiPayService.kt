/*
 * Looks up the payment provider at "/pay/huaWeiPayService" on each call and forwards start;
 * nothing happens when none is registered.
 */
package com.gs.android.base.service

import android.content.Context
import com.base.router.launcher.Router

object HuaWeiPayService {

    private fun getService(): IPayService? {
        return Router.getInstance().build("/pay/huaWeiPayService").navigation() as IPayService?
    }

    fun start(context: Context?) {
        getService()?.start(context)
    }

}
