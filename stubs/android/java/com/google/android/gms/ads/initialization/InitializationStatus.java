/*
 * Stand-in for the Google Mobile Ads SDK (outside SDK, not available to this build).
 * InitializationStatus: the value handed to OnInitializationCompleteListener; callers only receive it.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
