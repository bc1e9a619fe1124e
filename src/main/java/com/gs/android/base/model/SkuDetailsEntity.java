package com.gs.android.base.model;

import com.gs.android.base.utils.JsonUtils;

/**
 * A store product as the game receives it; toString gives its JSON, which is how a list of them
 * reaches the game.
 */
public class SkuDetailsEntity {
    /**
     * There are no getters: the setters fill the fields, and they are read only through toString's
     * JSON.
     */
    private String productId;
    private String productType;
    private String title;
    private String name;
    private String description;
    private String formattedPrice;
    /**
     * Price in millionths of the currency unit: 4990000 is 4.99.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    @Override
    public String toString() {
        // Field names become the JSON keys, so renaming a field changes what the game receives.
        return JsonUtils.toJson(this);
    }
}
