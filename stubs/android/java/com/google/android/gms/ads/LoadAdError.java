/*
 * Stand-in for the Google Mobile Ads SDK (outside SDK, not available to this build).
 * LoadAdError: the error given when an ad fails to load, which every load does here.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
