/*
 * Stand-in for the Google Mobile Ads SDK (outside SDK, not available to this build).
 * AdRequest: an empty request; nothing is ever sent.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
