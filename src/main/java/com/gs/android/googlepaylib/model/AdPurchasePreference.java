/*
 * Keeps AdPurchase records as one serialized list under the key google_ad_report in the Model
 * store opened with ACTION, converting through JsonUtils on each call. Saving adds a record unless
 * one with the same recharge order number is stored, and removing deletes the first match; each
 * change reads the whole list, edits it and writes it back.
 */
package com.gs.android.googlepaylib.model;

import android.content.Context;

import com.gs.android.base.model.Model;
import com.gs.android.base.utils.JsonUtils;
import com.gs.android.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Google 广告支付数据存储类
 */
public class AdPurchasePreference extends Model {

    private static final String TAG = "AdPurchasePreference";
    public static final String KEY = "google_ad_report";

    public static final String ACTION = "ad_report";

    public AdPurchasePreference(Context context) {
        super(context, ACTION, false);
    }

    public List<AdPurchase> getAdPurchaseList() {
        // Locks on the class, not the instance, so separate instances don't interleave their read,
        // change and write of the shared list.
        synchronized (AdPurchasePreference.class) {
            String json = get(KEY);
            List<AdPurchase> list = JsonUtils.jsonToList(json, AdPurchase.class);
            // Never returns null: nothing stored or nothing parsed gives an empty list.
            if (list != null) {
                LogUtils.d(TAG, "getAdPurchaseList-size:" + list.size());
            } else {
                list = new ArrayList<>();
            }
            return list;
        }
    }

    public void saveAdPurchase(AdPurchase adPurchase) {
        synchronized (AdPurchasePreference.class) {
            if (adPurchase != null) {
                LogUtils.d(TAG, "saveAdPurchase-recharge_order_no:" + adPurchase.getRechargeOrderNo());
                List<AdPurchase> list = JsonUtils.jsonToList(get(KEY), AdPurchase.class);
                boolean exist = false;
                if (list != null) {
                    for (AdPurchase ap : list) {
                        // Matched on recharge order number only; an existing entry is kept
                        // unchanged and nothing is written.
                        if (ap.getRechargeOrderNo().equals(adPurchase.getRechargeOrderNo())) {
                            exist = true;
                            break;
                        }
                    }
                } else {
                    list = new ArrayList<>();
                }
                if (!exist) {
                    list.add(adPurchase);
                    String json = JsonUtils.toJson(list);
                    put(KEY, json);
                }
            }
        }
    }

    public void removeAdPurchase(AdPurchase adPurchase) {
        synchronized (AdPurchasePreference.class) {
            LogUtils.d(TAG, "removeAdPurchase-recharge_order_no:" + adPurchase.getRechargeOrderNo());
            List<AdPurchase> list = JsonUtils.jsonToList(get(KEY), AdPurchase.class);
            // Nothing is written when no list parses; otherwise only the first match is removed
            // and the list is rewritten even if none matched.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getRechargeOrderNo().equals(adPurchase.getRechargeOrderNo())) {
                        list.remove(i);
                        break;
                    }
                }
                String json = JsonUtils.toJson(list);
                put(KEY, json);
            }
        }
    }
}
