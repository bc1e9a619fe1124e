/*
 * Holds one purchase awaiting server verification: the data and signature sent in the verify
 * request, and the Google order id that GooglePendingPurchasePreference matches on when saving and
 * removing. Order number and product id go to CollectionApi.gPay reports, alongside price and
 * currency fields.
 */
package com.gs.android.googlepaylib.model;

import copy.google.json.annotations.SerializedName;

public class PendingPurchase {
    @SerializedName("google_data")
    private String googleData;

    @SerializedName("google_sign")
    private String googleSign;

    @SerializedName("google_order_id")
    private String googleOrderId;

    @SerializedName("bs_order_no")
    private String bsOrderNo;

    @SerializedName("product_id")
    private String productId;

    private String price;

    private String currency;

    public String getGoogleData() {
        return googleData;
    }

    public void setGoogleData(String googleData) {
        this.googleData = googleData;
    }

    public String getGoogleSign() {
        return googleSign;
    }

    public void setGoogleSign(String googleSign) {
        this.googleSign = googleSign;
    }

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public String getBsOrderNo() {
        return bsOrderNo;
    }

    public void setBsOrderNo(String bsOrderNo) {
        this.bsOrderNo = bsOrderNo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
