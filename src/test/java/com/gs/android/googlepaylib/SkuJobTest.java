/*
 * Checks product-detail queries against the products the store was given. Asking for gem100 and
 * gem999 returns only gem100, the one on sale, with its price in micros and formatted. Asking for
 * vip.monthly returns a subs product priced in USD.
 */
package com.gs.android.googlepaylib;

import static org.junit.Assert.assertEquals;

import com.komoe.fgusgp.Steps;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkuJobTest {

    @Test
    public void detailsOfTheProductsTheStoreKnows() throws Exception {
        Steps steps = PayJobTest.inZone();
        steps.run("store product gem100 0.99");
        steps.run("store product vip.monthly 2.99 subs");
        // Product ids are comma-separated with no spaces; gem999 has no store entry and is left
        // out of the result.
        steps.run("unity QueryProductSkuDetails gem100,gem999 0");
        steps.run("wait");
        // Products is a JSON string inside the data string, so data, the object and then the array
        // are each parsed in turn.
        JSONArray products = new JSONArray(new JSONObject(Steps.sent("products").getString("data")).getString("Products"));
        assertEquals(1, products.length());
        assertEquals("gem100", products.getJSONObject(0).getString("productId"));
        // Micros are the price times one million: 0.99 gives 990000.
        assertEquals(990000, products.getJSONObject(0).getLong("priceAmountMicros"));
        assertEquals("$0.99", products.getJSONObject(0).getString("formattedPrice"));

        steps.run("unity QueryProductSkuDetails vip.monthly 1");
        steps.run("wait");
        // The second query replaces the first, so the latest products message is read again.
        products = new JSONArray(new JSONObject(Steps.sent("products").getString("data")).getString("Products"));
        assertEquals("subs", products.getJSONObject(0).getString("productType"));
        assertEquals("USD", products.getJSONObject(0).getString("priceCurrencyCode"));
    }
}
