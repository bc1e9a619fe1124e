/*
 * Fetches the push-token provider from the router on every call and hands it the token callback.
 */
package com.gs.android.base.service

import com.base.router.launcher.Router

object FireBaseService {

    private fun getService(): IFireBaseService? {
        return Router.getInstance().build("/firebase/firebaseService").navigation() as IFireBaseService?
    }

    /**
     * 回调token（无服务时回调空串）
     * @param callbackFunction Function1<{ String},Unit>
     */
    fun getPushToken(callbackFunction: ((String) -> Unit?)?) {
        // This fires only when no provider is found, because getPushToken returns Unit.
        getService()?.getPushToken(callbackFunction) ?: callbackFunction?.invoke("")
    }
}
