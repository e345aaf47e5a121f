/*
 * Stand-in for the Google Mobile Ads SDK (outside SDK, not available to this build).
 * FullScreenContentCallback: interstitial display callbacks, all no-ops to override. Never called
 * here, since no interstitial ever loads.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
