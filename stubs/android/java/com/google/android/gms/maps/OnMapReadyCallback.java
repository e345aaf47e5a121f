/*
 * Stand-in for the Google Maps SDK for Android (outside SDK, not available to this build).
 * OnMapReadyCallback: receives the GoogleMap from SupportMapFragment.getMapAsync.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
