/*
 * Thin instance wrapper that forwards exchange-product queries and claims, with role, server and
 * callback details, straight to SDKLoader's static methods.
 */
package com.gs.android.pay;

import android.content.Context;

import com.gs.android.base.config.SDKLoader;

public class GoogleExchangeHelper {


    public void queryExchangeProducts(Context context) {
        SDKLoader.queryExchangeProducts(context);
    }


    public void receiveExchangeProduct(Context context, String productId, String roleId, String roleName, String serverId, String serverName, String callBack) {
        SDKLoader.receiveExchangeProduct(context, productId, roleId, roleName, serverId, serverName, callBack);
    }


}
