/*
 * Stand-in for the Google Mobile Ads SDK (outside SDK, not available to this build).
 * InterstitialAdLoadCallback: load callbacks to override. Here only onAdFailedToLoad is ever called.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
