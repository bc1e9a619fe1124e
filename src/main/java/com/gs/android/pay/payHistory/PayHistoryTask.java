/*
 * Fetches paid order history in two chained requests: first an RSA public key from the login host,
 * then query.history.order on the pay host. The returned orders' signature is checked with that
 * key before the listener receives them. execute stores the query options and listener in fields
 * that getHistoryOrders reads later inside the callback, so calling execute again on the same
 * instance before the first finishes replaces them.
 */
package com.gs.android.pay.payHistory;

import android.text.TextUtils;

import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.Rsa;

import java.util.HashMap;
import java.util.Map;

public class PayHistoryTask {

    private String TAG = getClass().getSimpleName();

    private HistoryOrderListener historyOrderListener;

    private long startTime;

    private long endTime;

    private int pageSize;

    private String nextPageToken;


    /**
     * Step one: on success it chains straight into getHistoryOrders; on failure it reports to the
     * listener if one was set.
     */
    private void getRsa() {

        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa_public", null, new BasicHttpCallback() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRequestSuccess(Map<String, Object> response) {

                // Both values are cast directly to String from the response map.
                String rsaKey = (String) response.get("rsa_key");
                String hash = (String) response.get("hash");
                getHistoryOrders(rsaKey, hash);
            }

            @Override
            public void onRequestFailed(int errCode, String errMsg, Map<String, Object> response) {

                if (historyOrderListener != null) {
                    historyOrderListener.onFailed(errCode, errMsg);
                }

            }

        });
    }


    private void getHistoryOrders(String rsaKey, String hash) {
        // With no logged-in user an empty access key is sent.
        User user = UserModel.getInstance().getUser();
        String accessKey = "";
        if (user != null) {
            accessKey = user.getAccessKey();
        }

        Map<String, String> params = new HashMap<>();
        params.put("access_key", accessKey);
        // Zero or negative values are left out of the request, so 0 means no filter; for example
        // pageSize 0 sends no max_results.
        if (startTime > 0) {
            params.put("start_time", String.valueOf(startTime));
        }
        if (endTime > 0) {
            params.put("end_time", String.valueOf(endTime));
        }
        if (pageSize > 0) {
            params.put("max_results", String.valueOf(pageSize));
        }
        // A null or empty token is omitted, which requests the first page.
        if (!TextUtils.isEmpty(nextPageToken)) {
            params.put("next_page_token", nextPageToken);
        }

        NetworkUtil.execute(Host.payHost, "/gapi/client/query.history.order", params, new SimpleHttpCallback<OrderResponse>(OrderResponse.class) {
            @Override
            public void onRequestSuccess(OrderResponse response) {

                // The JsonElement's toString text is what the signature is checked over.
                String orders = response.getHistory_paid_orders().toString();
                String order_sign = response.getData_sign();
                String next_page_token = response.getNext_page_token();

                LogUtils.d(TAG, "orders:" + orders);
                LogUtils.d(TAG, "order_sign:" + response.getData_sign());
                LogUtils.d(TAG, "rsa_public_key:" + rsaKey);

                // A failed check reports code -1 with "sign error" instead of orders.
                if (Rsa.doCheck(orders, order_sign, rsaKey)) {
                    // The next page token goes out unchanged; passing it back into execute fetches
                    // the following page.
                    historyOrderListener.onSuccess(orders, next_page_token);
                } else {
                    //验签失败
                    historyOrderListener.onFailed(-1, "sign error");
                }
            }

            @Override
            public void onRequestFailed(int errCode, String errMsg, Map<String, Object> response) {
                historyOrderListener.onFailed(errCode, errMsg);
            }
        });

    }


    /**
     * Returns at once; the result arrives later through the listener after both requests complete.
     */
    public void execute(long startTime, long endTime, int maxResult, String next_page_token, HistoryOrderListener historyOrderListener) {

        this.historyOrderListener = historyOrderListener;

        this.startTime = startTime;
        this.endTime = endTime;
        this.pageSize = maxResult;
        this.nextPageToken = next_page_token;
        // Called last, because the request chain reads the fields set above.
        getRsa();

    }


}
