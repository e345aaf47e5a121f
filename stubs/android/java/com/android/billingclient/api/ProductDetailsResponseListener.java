/*
 * Stand-in for the Google Play Billing Library (outside SDK, not available to this build).
 * ProductDetailsResponseListener: gets the answer of BillingClient.queryProductDetailsAsync.
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {

    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
