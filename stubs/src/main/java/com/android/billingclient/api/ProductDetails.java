// Stand-in for the Google Play Billing library's product details: made from a product registered with the billing stand-in.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ProductDetails {

    /** The product as JSON; callers read it by this field name. */
    private final String zza;
    private final String productType;
    private final String productId;
    private final String name;
    private final String description;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    ProductDetails(String productType, String productId, String name, String description, long priceAmountMicros, String priceCurrencyCode) {
        this.productType = productType;
        this.productId = productId;
        this.name = name;
        this.description = description;
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(priceCurrencyCode));
        // Unlike Play, which formats prices for the user, this formats with US number conventions
        // in the given currency. The micros are divided by 1e6, so 1990000 micros prints as 1.99.
        PricingPhase price = new PricingPhase(format.format(priceAmountMicros / 1e6), priceAmountMicros, priceCurrencyCode);
        boolean subs = BillingClient.ProductType.SUBS.equals(productType);
        oneTimePurchaseOfferDetails = subs ? null : new OneTimePurchaseOfferDetails(price);
        // A subscription gets exactly one offer with one pricing phase at this price, while Play
        // can list several offers and phases.
        subscriptionOfferDetails = subs ? Collections.singletonList(new SubscriptionOfferDetails(price)) : null;
        try {
            zza = new JSONObject().put("productId", productId).put("type", productType).put("title", name).put("name", name)
                    .put("description", description).put("priceAmountMicros", priceAmountMicros)
                    .put("priceCurrencyCode", priceCurrencyCode).put("formattedPrice", price.formattedPrice).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static class PricingPhase {
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        PricingPhase(String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }

    public static class OneTimePurchaseOfferDetails extends PricingPhase {
        OneTimePurchaseOfferDetails(PricingPhase price) {
            super(price.formattedPrice, price.priceAmountMicros, price.priceCurrencyCode);
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static class SubscriptionOfferDetails {
        /**
         * Each object gets a new random token rather than one issued by Play.
         */
        private final String offerToken = UUID.randomUUID().toString();
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(PricingPhase price) {
            pricingPhases = new PricingPhases(Collections.singletonList(price));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }
}
