/*
 * Google Play implementation of IPayService: verification, consumption and exchange-product calls
 * go to a new ProductProcessor per call, SKU detail queries go to GoogleSkuHelper, and managerSub
 * opens the Play Store subscription page through a system view intent.
 */
package com.gs.android.anonymous;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gs.android.base.service.IPayService;
import com.gs.android.base.utils.ContextUtils;
import com.gs.android.googlepaylib.GoogleSkuHelper;

import java.util.ArrayList;

public class GooglePayServiceImpl implements IPayService {
    private static final String PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions";
    /**
     * Format template whose two %s slots take the product id and then the app package name.
     */
    private static final String PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL = PLAY_STORE_SUBSCRIPTION_URL + "?sku=%s&package=%s";

    @Override
    public void init(Context context) {
    }

    @Override
    public void start(Context context) {
        new ProductProcessor().start(context);
    }

    /**
     * 查询任务
     *
     * @param context
     */
    @Override
    public void queryExchangeProducts(Context context) {
        new ProductProcessor().queryExchangeProducts(context);
    }

    @Override
    public void receiveExchangeProduct(Context context, String orderNo, String developerInfo, String extraInfo, String gsProductId, String sku, String objectId) {
        new ProductProcessor().receiveExchangeProduct(context, orderNo, developerInfo, extraInfo, gsProductId, sku, objectId);
    }

    @Override
    public void managerSub(Activity activity, String googleProductId) {
        // Returns silently when ContextUtils rejects the activity, so no intent is started.
        if (!ContextUtils.INSTANCE.checkActivity(activity)) {
            return;
        }
        String url;
        // A null or empty id opens the general subscriptions list; otherwise, for id p1, the URL
        // becomes the subscriptions page with ?sku=p1&package= followed by the activity's package
        // name.
        if (TextUtils.isEmpty(googleProductId)) {
            url = PLAY_STORE_SUBSCRIPTION_URL;
        } else {
            url = String.format(PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL, googleProductId, activity.getPackageName());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    @Override
    public void queryProductSkuDetails(Context context, ArrayList<String> skuList, boolean subscription) {
        new GoogleSkuHelper(context).queryProductSkuDetails(skuList, subscription);
    }
}
