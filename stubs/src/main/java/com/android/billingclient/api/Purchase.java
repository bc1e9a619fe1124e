// Stand-in for the Google Play Billing library's purchase: made by the billing stand-in only.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Purchase {

    public static final class PurchaseState {
        /**
         * Only PURCHASED is defined, and getPurchaseState always returns it; Play can also report
         * a pending purchase.
         */
        public static final int PURCHASED = 1;
    }

    public static final class AccountIdentifiers {
        private final String obfuscatedAccountId;
        private final String obfuscatedProfileId;

        AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            this.obfuscatedProfileId = obfuscatedProfileId;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }

        public String getObfuscatedProfileId() {
            return obfuscatedProfileId;
        }
    }

    final String productType;
    private final String productId;
    private final String orderId = "GPA." + UUID.randomUUID();
    private final String purchaseToken = UUID.randomUUID().toString();
    /**
     * A random UUID, not a signature, so verifying it with the app's Play key fails.
     */
    private final String signature = UUID.randomUUID().toString();
    private final AccountIdentifiers accountIdentifiers;
    private final String originalJson;
    volatile boolean acknowledged;

    Purchase(String productType, String productId, String obfuscatedAccountId, String obfuscatedProfileId) {
        this.productType = productType;
        this.productId = productId;
        this.accountIdentifiers = obfuscatedAccountId == null && obfuscatedProfileId == null ? null : new AccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
        try {
            // Unlike Play's JSON, no purchaseState or acknowledged entry is written.
            originalJson = new JSONObject().put("orderId", orderId).put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseToken", purchaseToken)
                    .putOpt("obfuscatedAccountId", obfuscatedAccountId).putOpt("obfuscatedProfileId", obfuscatedProfileId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getDeveloperPayload() {
        return "";
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }
}
