/*
 * Retries server verification of purchases stored in GooglePendingPurchasePreference.
 * scheduleVerify runs start on a single scheduled thread, first after 5 seconds and then every 60
 * seconds, and each run sends one verify request per stored entry to the pay host. An entry is
 * removed, on a separate single-thread executor, when the server returns check_result 0 or the
 * request fails with a code below 0 or above 600; any other outcome leaves it for the next run.
 * Scheduling stops once the stored list is empty or the run count passes five.
 */
package com.gs.android.googlepaylib.model;

import android.content.Context;
import android.net.Uri;

import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GoogleVerifyHelper {
    private final String TAG = getClass().getSimpleName();

    private final Context mContext;

    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Counts scheduled runs and is never reset, so a second scheduleVerify on the same instance
     * continues from the earlier count.
     */
    private int times;

    /**
     * Runs removals one at a time off the network callback threads.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public GoogleVerifyHelper(Context context) {
        this.mContext = context;
    }

    public void scheduleVerify() {
        // A new scheduler is made on each call and replaces the field that start uses to stop
        // scheduling.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Checked before the increment: runs at 5, 65, 125, 185 and 245 seconds take times
                // from 1 to 5, and the run at 305 seconds calls shutdown, stopping later runs, yet
                // still does its own pass, giving up to six passes.
                if (times >= 5) {
                    scheduledExecutorService.shutdown();
                }
                times++;
                LogUtils.d(TAG, "launch GoogleVerifyHelper,times:" + times);
                // Caught here because an exception escaping a fixed-rate task cancels all its
                // later runs.
                try {
                    start();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, e.getMessage());
                }
            }
        }, 5, 60, TimeUnit.SECONDS);
    }

    private void start() {
        GooglePendingPurchasePreference googlePurchasePreference = new GooglePendingPurchasePreference(mContext);
        List<PendingPurchase> pendingPurchaseList = googlePurchasePreference.getPendingPurchaseList();
        LogUtils.d(TAG, "pendingPurchase size:" + (pendingPurchaseList == null ? "null" : pendingPurchaseList.size()));
        // An empty store ends scheduling; getPendingPurchaseList gives an empty list rather than
        // null.
        if (pendingPurchaseList == null || pendingPurchaseList.size() == 0) {
            if (scheduledExecutorService != null) {
                scheduledExecutorService.shutdown();
            }
            return;
        }
        // Requests go out back to back without waiting, so answers can arrive in any order.
        for (PendingPurchase pendingPurchase : pendingPurchaseList) {
            LogUtils.d(TAG, "pendingPurchase:" + pendingPurchase.getGoogleOrderId());
            verifyPurchase(pendingPurchase);
        }
    }

    private void verifyPurchase(final PendingPurchase pendingPurchase) {
        LogUtils.d(TAG, "verifyPurchase google_order_id:" + pendingPurchase.getGoogleOrderId());
        User user = UserModel.getInstance().getUser();
        Map<String, String> params = new HashMap<>();
        // access_key is sent only when UserModel holds a user; the request goes out either way.
        if (user != null) {
            params.put("access_key", user.getAccessKey());
        }
        // Uri.decode undoes percent escapes in the stored data before sending; the signature is
        // sent as stored.
        params.put("google_data", Uri.decode(pendingPurchase.getGoogleData()));
        params.put("google_sign", pendingPurchase.getGoogleSign());
        NetworkUtil.execute(Host.payHost, "/gapi/client/google.pay.verify", params, false, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> map) {
                if (map != null) {
                    try {
                        // check_result must arrive as a Double, and 0.0 becomes 0, meaning
                        // success; a missing or non-Double value throws, the catch absorbs it and
                        // the entry stays stored.
                        int checkResult = (int) ((double) ((Double) map.get("check_result")));
                        if (checkResult == 0) {
                            LogUtils.d(TAG, "verifyPurchase succeed");
                            executorService.submit(new Runnable() {
                                @Override
                                public void run() {
                                    removePreStorePurchase(pendingPurchase);
                                }
                            });
                            CollectionApi.gPay(pendingPurchase.getProductId(), "", pendingPurchase.getBsOrderNo(), pendingPurchase.getGoogleOrderId(),
                                    5020, "verify_retry_succeed", checkResult, "");
                        } else {
                            CollectionApi.gPay(pendingPurchase.getProductId(), "", pendingPurchase.getBsOrderNo(), pendingPurchase.getGoogleOrderId(),
                                    5021, "verify_retry_failed", checkResult, "check_result:" + checkResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> map) {
                LogUtils.d(TAG, "verifyPurchase,code=" + code + ",message:" + message);
                CollectionApi.gPay(pendingPurchase.getProductId(), "", pendingPurchase.getBsOrderNo(), pendingPurchase.getGoogleOrderId(),
                        5022, "verify_retry_failed", code, message);
                // Codes 0 through 600 keep the entry for a later run: 500 keeps it, while -1 or
                // 601 removes it.
                if (code < 0 || code > 600) {
                    executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            removePreStorePurchase(pendingPurchase);
                        }
                    });
                }
            }
        });
    }

    private void removePreStorePurchase(PendingPurchase pendingPurchase) {
        GooglePendingPurchasePreference googlePurchasePreference = new GooglePendingPurchasePreference(mContext);
        googlePurchasePreference.removePendingPurchase(pendingPurchase);
    }
}
