/*
 * Gson-style model of one ad purchase: recharge_order_no and total_fee map to camel-case fields
 * through @SerializedName, while currency has no annotation, so renaming that field changes its
 * JSON key.
 */
package com.gs.android.googlepaylib.model;

import copy.google.json.annotations.SerializedName;

/**
 * One ad purchase as serialized into the AdPurchasePreference JSON, found by its platform order
 * number.
 */
public class AdPurchase {
    @SerializedName("recharge_order_no")
    private String rechargeOrderNo;

    /**
     * The fee is kept as a string, so it comes back exactly as it was stored.
     */
    @SerializedName("total_fee")
    private String totalFee;

    private String currency;

    public String getRechargeOrderNo() {
        return rechargeOrderNo;
    }

    public void setRechargeOrderNo(String rechargeOrderNo) {
        this.rechargeOrderNo = rechargeOrderNo;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
