/*
 * Stand-in for the Google Play Billing Library (outside SDK, not available to this build).
 * BillingClientStateListener: told when BillingClient.startConnection has finished.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
