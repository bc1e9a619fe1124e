/*
 * Packs an order into a Bundle and opens one payment activity through the router, chosen by
 * platform flags. manageSub opens subscription management only on the Google pay platform.
 */
package com.gs.android.pay;

import android.app.Activity;
import android.os.Bundle;

import com.base.router.launcher.Router;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.service.GooglePayService;

public class PayHelper {

    /**
     * The uid and username keys take the roleId and roleName arguments, while role_id and
     * role_name come from GameModel; receipt is sent as notify_url and callBack as extension_info.
     */
    public void pay(String roleId, String roleName, String svrId, String svrName, String orderId, String productId, String receipt, String callBack, GpPayType type) {
        final Bundle payInfo = new Bundle();
        payInfo.putString("uid", roleId);
        payInfo.putString("username", roleName);
        payInfo.putString("role_id", GameModel.getRoleId());
        payInfo.putString("role_name", GameModel.getRoleName());
        payInfo.putString("cp_server_id", svrId);
        payInfo.putString("cp_server_name", svrName);
        payInfo.putString("out_trade_no", orderId);
        payInfo.putString("notify_url", receipt);
        payInfo.putString("product_id", productId);
        payInfo.putString("extension_info", callBack);
        // True only for GpPayType.SUBS; any other type, null included, gives false.
        payInfo.putBoolean("isSubs", type == GpPayType.SUBS);


        // Flags are tested in this order and the first true one wins: a platform reporting both
        // official and Google pay goes to web pay.
        if (GameModel.getCurrentPlatform().isOfficialPay()) { //官方包
            Router.getInstance().build("/webPay/webPayActivity").withBundle("payInfo", payInfo).navigation();
        }else if (GameModel.getCurrentPlatform().isGooglePay()) { //google官包
            Router.getInstance().build("/pay/GPayActivity").withBundle("payInfo", payInfo).navigation();
        }else if (GameModel.getCurrentPlatform().isMycardPay()) { //mycard台湾包
            Router.getInstance().build("/pay/MPayActivity").withBundle("payInfo", payInfo).navigation();
        }else if(GameModel.getCurrentPlatform().isHuaweiPay()){ //华为包
            Router.getInstance().build("/pay/HPayActivity").withBundle("payInfo", payInfo).navigation();
        }else { //其他渠道包
            // Any platform matching none of the four flags falls through to the generic OPay
            // route.
            Router.getInstance().build("/pay/OPayActivity").withBundle("payInfo", payInfo).navigation();
        }
    }

    /**
     * On any platform other than Google pay this does nothing and gives no callback.
     */
    public void manageSub(Activity activity, String productId){
        if (GameModel.getCurrentPlatform().isGooglePay()) {
            GooglePayService.INSTANCE.managerSub(activity, productId);
        }
    }
}
