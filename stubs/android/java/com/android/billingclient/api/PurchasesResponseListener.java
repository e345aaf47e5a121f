/*
 * Stand-in for the Google Play Billing Library (outside SDK, not available to this build).
 * PurchasesResponseListener: gets the answer of BillingClient.queryPurchasesAsync.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
