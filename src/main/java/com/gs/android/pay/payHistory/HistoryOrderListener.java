/*
 * Callback for history queries: verified orders JSON with the next page token, or an error code
 * and message.
 */
package com.gs.android.pay.payHistory;

public interface HistoryOrderListener {

    public void onSuccess(String orders, String nextPageToken);

    public void onFailed(int code, String msg);
}
