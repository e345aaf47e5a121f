/*
 * Stand-in for the Google Mobile Ads SDK (outside SDK, not available to this build).
 * AdError: an error code and message; callers only receive it.
 */
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
