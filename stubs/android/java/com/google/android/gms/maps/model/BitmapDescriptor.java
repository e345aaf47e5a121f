/*
 * Stand-in for the Google Maps SDK for Android (outside SDK, not available to this build).
 * BitmapDescriptor: a marker icon; here only the hue of a default marker.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
