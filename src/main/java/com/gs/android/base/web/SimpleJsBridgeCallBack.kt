/*
 * Gives empty bodies for every bridge callback plus two recaptcha hooks, so subclasses override
 * only what they need.
 */
package com.gs.android.base.web

open class SimpleJsBridgeCallBack : JsBridgeCallBack {

    open fun recaptchaSuccess(ticket: String) {}
    open fun recaptchaCancel() {}
    override fun onShowCloseButton(show : Boolean) {}
    override fun onGetParams() {
    }

    override fun onPayResponse(code: Int, msg: String?) {
    }
}
