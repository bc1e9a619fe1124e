/*
 * Response of the history-order query; field names match JSON keys directly.
 */
package com.gs.android.pay.payHistory;

import copy.google.json.JsonElement;

public class OrderResponse {

    private String data_sign;

    private String next_page_token;

    /**
     * Kept as a raw JsonElement so PayHistoryTask can check data_sign against its exact JSON text.
     */
    private JsonElement history_paid_orders;

    public String getData_sign() {
        return data_sign;
    }

    public void setData_sign(String data_sign) {
        this.data_sign = data_sign;
    }

    public String getNext_page_token() {
        return next_page_token;
    }

    public void setNext_page_token(String next_page_token) {
        this.next_page_token = next_page_token;
    }

    public JsonElement getHistory_paid_orders() {
        return history_paid_orders;
    }

    public void setHistory_paid_orders(JsonElement history_paid_orders) {
        this.history_paid_orders = history_paid_orders;
    }
}
