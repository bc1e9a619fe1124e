/*
 * Enumerates the two purchase kinds: one-off item purchases and subscriptions.
 */
package com.gs.android.pay

enum class GpPayType {
    /**
     * 商品购买
     */
    INAPP,

    /**
     * 订阅购买
     */
    SUBS,
}
