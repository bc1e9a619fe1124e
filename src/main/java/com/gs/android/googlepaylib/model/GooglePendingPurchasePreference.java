/*
 * Keeps PendingPurchase records as one serialized list under the key google_pending_purchase in
 * the Model store opened with ACTION, converting through JsonUtils on every call.
 * GoogleVerifyHelper reads this list and removes entries as the server answers. Entries are
 * identified by Google order id, both when skipping duplicates on save and when removing; each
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
 * Google pending支付数据存储类
 */
public class GooglePendingPurchasePreference extends Model {

    private static final String TAG = "GooglePurchasePreference";
    public static final String GOOGLE_PURCHASE = "google_pending_purchase";

    public static final String ACTION = "google_pay";

    public GooglePendingPurchasePreference(Context context) {
        super(context, ACTION, false);
    }

    public List<PendingPurchase> getPendingPurchaseList() {
        // Class-level lock: GoogleVerifyHelper builds a new instance for each read and each
        // removal, so an instance lock would not serialize them.
        synchronized (GooglePendingPurchasePreference.class) {
            String json = get(GOOGLE_PURCHASE);
            List<PendingPurchase> list = JsonUtils.jsonToList(json, PendingPurchase.class);
            // Returns an empty list rather than null when nothing is stored or parsed.
            if (list != null) {
                LogUtils.d(TAG, "getPendingPurchaseList-size:" + list.size());
            } else {
                list = new ArrayList<>();
            }
            return list;
        }
    }

    public void savePendingPurchase(PendingPurchase pendingPurchase) {
        synchronized (GooglePendingPurchasePreference.class) {
            if (pendingPurchase != null) {
                LogUtils.d(TAG, "savePendingPurchase-google_order_id:" + pendingPurchase.getGoogleOrderId());
                List<PendingPurchase> list = JsonUtils.jsonToList(get(GOOGLE_PURCHASE), PendingPurchase.class);
                boolean exist = false;
                if (list != null) {
                    for (PendingPurchase pp : list) {
                        // A second save with the same Google order id is dropped, leaving the
                        // first record's data, signature and price in place.
                        if (pp.getGoogleOrderId().equals(pendingPurchase.getGoogleOrderId())) {
                            exist = true;
                            break;
                        }
                    }
                } else {
                    list = new ArrayList<>();
                }
                if (!exist) {
                    list.add(pendingPurchase);
                    String json = JsonUtils.toJson(list);
                    put(GOOGLE_PURCHASE, json);
                }
            }
        }
    }

    public void removePendingPurchase(PendingPurchase pendingPurchase) {
        synchronized (GooglePendingPurchasePreference.class) {
            LogUtils.d(TAG, "removePendingPurchase-google_order_id:" + pendingPurchase.getGoogleOrderId());
            List<PendingPurchase> list = JsonUtils.jsonToList(get(GOOGLE_PURCHASE), PendingPurchase.class);
            // Removes only the first entry with that Google order id and rewrites the list even
            // when none matched; nothing is written if no list parses.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getGoogleOrderId().equals(pendingPurchase.getGoogleOrderId())) {
                        list.remove(i);
                        break;
                    }
                }
                String json = JsonUtils.toJson(list);
                put(GOOGLE_PURCHASE, json);
            }
        }
    }
}
