package com.gs.android.googlepaylib;

/**
 * 查询SkuDetail回调
 *
 */
public interface QuerySkuDetailListener {

    /**
     * 查询Sku成功
     *
     * @param skuJson json数据
     */
    void onQuerySkuSuccess(String skuJson, long priceAmountMicros, String priceCurrencyCode);

    /**
     * 查询Sku失败
     */
    void onQuerySkuFailed();
}
