/*
 * Provider contract with one member of its own, dcStop, which the DcService wrapper calls.
 */
package com.gs.android.base.service

import com.base.router.facade.template.IProvider

interface IDcService : IProvider {
    fun dcStop()
}
