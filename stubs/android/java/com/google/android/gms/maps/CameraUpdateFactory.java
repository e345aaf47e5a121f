/*
 * Stand-in for the Google Maps SDK for Android (outside SDK, not available to this build).
 * CameraUpdateFactory: builds a CameraUpdate that moves the camera to a given position.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
