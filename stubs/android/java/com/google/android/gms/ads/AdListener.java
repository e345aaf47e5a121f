/*
 * Stand-in for the Google Mobile Ads SDK (outside SDK, not available to this build).
 * AdListener: banner callbacks, all no-ops to override. The stand-in AdView only ever calls
 * onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClosed() {
    }
}
