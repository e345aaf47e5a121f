/*
 * Stand-in for the Google Play Billing Library (outside SDK, not available to this build).
 * BillingClient: a store that answers "unpaid" and has nothing to sell. startConnection always
 * succeeds (OK); queryPurchasesAsync answers OK with the package-private list `purchases` and
 * queryProductDetailsAsync answers OK with the matching entries of `productDetails`. Both lists are
 * empty unless a test in this package fills them; the app can't. A billing flow always ends with
 * onPurchasesUpdated(USER_CANCELED, null), so no purchase is ever made here. Answers are posted to
 * the main looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductType {
        String SUBS = "subs";
    }

    /**
     * What every BillingClient reports as bought. Package-private on purpose: only a test placed
     * in this package can add to it; the app can never make itself paid.
     */
    static final List<Purchase> purchases = new ArrayList<>();

    /**
     * What the store offers. Empty (nothing to sell) unless a test in this package adds to it.
     */
    static final List<ProductDetails> productDetails = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        handler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /** There is no service to disconnect from. */
    public void endConnection() {
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> lista;
        synchronized (purchases) {
            lista = new ArrayList<>(purchases);
        }
        handler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), lista));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> lista = new ArrayList<>();
        synchronized (productDetails) {
            for (ProductDetails detalles : productDetails) {
                for (QueryProductDetailsParams.Product producto : params.getProductList()) {
                    if (detalles.getProductId().equals(producto.getProductId())) {
                        lista.add(detalles);
                        break;
                    }
                }
            }
        }
        handler.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), lista));
    }

    /**
     * The flow "opens" (OK) and the user then leaves it: the listener gets USER_CANCELED and no
     * purchases, so the app stays unpaid.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        handler.post(() -> {
            if (purchasesUpdatedListener != null) {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    /** OK for a purchase in `purchases` (which is then marked acknowledged), ITEM_NOT_OWNED otherwise. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int codigo = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (purchases) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseToken() != null && purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    purchase.setAcknowledged();
                    codigo = BillingResponseCode.OK;
                }
            }
        }
        int finalCodigo = codigo;
        handler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(finalCodigo)));
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /** Nothing to set up here: the stand-in store never has pending purchases. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
