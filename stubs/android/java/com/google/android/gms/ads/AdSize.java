/*
 * Stand-in for the Google Mobile Ads SDK (outside SDK, not available to this build).
 * AdSize: a width and height in dp. AdView keeps it but shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Anchored banner for the given width in dp. The height follows the usual banner band
     * (about 15% of the width, between 50 and 90 dp); no network or screen lookup is done.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = Math.max(50, Math.min(90, Math.round(width * 0.15f)));
        return new AdSize(width, height);
    }
}
