/*
 * Stand-in for the Google Play Billing Library (outside SDK, not available to this build).
 * AcknowledgePurchaseResponseListener: gets the answer of BillingClient.acknowledgePurchase.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
