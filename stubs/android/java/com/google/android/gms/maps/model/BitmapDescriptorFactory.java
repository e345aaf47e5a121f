/*
 * Stand-in for the Google Maps SDK for Android (outside SDK, not available to this build).
 * BitmapDescriptorFactory: makes default-marker icons of a given hue.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
