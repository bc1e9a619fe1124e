// Stand-in for the Google Play Billing library's client: no Play Store here; it answers from the products and purchases that callers registered or set.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers every call from static lists shared by all clients: registered products, every purchase
 * issued, purchases still held and products set to be paid; nothing reaches Google Play. Each
 * async call is posted to the main looper, so its listener runs only when that looper runs.
 * Results read SERVICE_DISCONNECTED before the startConnection post runs and after endConnection.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class SkuType {
        public static final String INAPP = ProductType.INAPP;
        public static final String SUBS = ProductType.SUBS;
    }

    private static final Map<String, ProductDetails> products = new ConcurrentHashMap<>();
    /** Every purchase ever made, consumed or not, as the store keeps it (the server stand-in checks purchases here). */
    private static final List<Purchase> issued = new CopyOnWriteArrayList<>();
    /** Purchases the user owns: not consumed yet. */
    private static final List<Purchase> held = new CopyOnWriteArrayList<>();
    /** Products whose next purchase flow the user pays for. */
    private static final Set<String> paying = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    /** Puts a product on sale, with one price (the only offer for a subscription). */
    public static void registerProduct(String productType, String productId, String name, String description, long priceAmountMicros, String priceCurrencyCode) {
        products.put(productId, new ProductDetails(productType, productId, name, description, priceAmountMicros, priceCurrencyCode));
    }

    /** Makes the next purchase flow of this product end paid instead of cancelled. */
    public static void payNext(String productId) {
        paying.add(productId);
    }

    /** Adds a purchase the user already owns (e.g. left unconsumed, or redeemed from a code: no account ids). */
    public static Purchase addPurchase(String productType, String productId, String obfuscatedAccountId, String obfuscatedProfileId) {
        Purchase purchase = new Purchase(productType, productId, obfuscatedAccountId, obfuscatedProfileId);
        issued.add(purchase);
        held.add(purchase);
        return purchase;
    }

    /** The purchase made with this token, consumed or not; null if the store never made it. */
    public static Purchase findIssued(String purchaseToken) {
        for (Purchase purchase : issued) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * build checks nothing here, while the library's build throws when no listener was set or
         * pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    private BillingResult result(int responseCode) {
        return new BillingResult(ready ? responseCode : BillingResponseCode.SERVICE_DISCONNECTED, "");
    }

    private Purchase findHeld(String purchaseToken) {
        for (Purchase purchase : held) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                // Setup always ends OK once this runs and onBillingServiceDisconnected is never
                // called, unlike the library, which can report failure codes or a lost connection.
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void queryPurchasesAsync(final QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> purchases = new ArrayList<>();
                for (Purchase purchase : held) {
                    if (ready && purchase.productType.equals(params.productType)) {
                        purchases.add(purchase);
                    }
                }
                responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases);
            }
        });
    }

    public void queryProductDetailsAsync(final QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ProductDetails> found = new ArrayList<>();
                for (QueryProductDetailsParams.Product product : params.productList) {
                    ProductDetails details = products.get(product.productId);
                    if (ready && details != null && details.getProductType().equals(product.productType)) {
                        found.add(details);
                    }
                }
                responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), found);
            }
        });
    }

    /** The purchase screen is not shown: the user pays if payNext named the product, else cancels. */
    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        final BillingResult launched = result(BillingResponseCode.OK);
        if (launched.getResponseCode() == BillingResponseCode.OK) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the first product is read and its offer token is ignored, while the
                    // library uses the offer token to choose a subscription offer.
                    ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
                    String productId = details.getProductId();
                    for (Purchase purchase : held) {
                        if (purchase.getProducts().contains(productId) && ProductType.INAPP.equals(purchase.productType)) {
                            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned."), null);
                            return;
                        }
                    }
                    if (paying.remove(productId)) {
                        Purchase purchase = addPurchase(details.getProductType(), productId, params.obfuscatedAccountId, params.obfuscatedProfileId);
                        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
                    } else {
                        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled."), null);
                    }
                }
            });
        }
        return launched;
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Purchase purchase = findHeld(params.purchaseToken);
                if (purchase != null && ready) {
                    held.remove(purchase);
                }
                responseListener.onConsumeResponse(result(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
            }
        });
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Purchase purchase = findHeld(params.purchaseToken);
                if (purchase != null && ready) {
                    purchase.acknowledged = true;
                }
                responseListener.onAcknowledgePurchaseResponse(result(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
            }
        });
    }
}
