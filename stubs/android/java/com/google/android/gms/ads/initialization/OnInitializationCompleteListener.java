/*
 * Stand-in for the Google Mobile Ads SDK (outside SDK, not available to this build).
 * OnInitializationCompleteListener: callback of MobileAds.initialize.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
