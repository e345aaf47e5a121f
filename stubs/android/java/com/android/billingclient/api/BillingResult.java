/*
 * Stand-in for the Google Play Billing Library (outside SDK, not available to this build).
 * BillingResult: the response code of a billing call.
 */
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
