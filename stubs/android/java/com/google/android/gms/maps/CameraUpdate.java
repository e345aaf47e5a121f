/*
 * Stand-in for the Google Maps SDK for Android (outside SDK, not available to this build).
 * CameraUpdate: carries the target CameraPosition to GoogleMap.animateCamera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
