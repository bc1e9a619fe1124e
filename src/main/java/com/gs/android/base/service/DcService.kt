package com.gs.android.base.service

import android.app.Activity
import com.base.router.launcher.Router

/**
 * @Description: dc 注入
 **/
object DcService {

    /**
     * Route lookup returns null when the dc module is absent.
     */
    private fun getService(): IDcService? {
        return Router.getInstance().build("/dc/service").navigation() as IDcService?
    }

    /**
     * init
     * @param activity Activity? dc 初始化
     */
    fun init(activity: Activity?) {
        // Skipped silently without a provider.
        getService()?.init(activity)
    }

    /**
     * 关闭所有 dc
     */
    fun dcStop() {
        // Does nothing if no provider exists.
        getService()?.dcStop()
    }
}
