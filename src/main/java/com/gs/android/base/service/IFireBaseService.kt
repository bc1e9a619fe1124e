/*
 * Provider contract that hands a push token to the given callback.
 */
package com.gs.android.base.service

import com.base.router.facade.template.IProvider

interface IFireBaseService : IProvider {
    /**
     * 回调token
     * @param callbackFunction Function1<{ String},Unit>
     */
    fun getPushToken(callbackFunction: ((String) -> Unit?)?)
}
