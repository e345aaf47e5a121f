/*
 * Stand-in for the Google Maps SDK for Android (outside SDK, not available to this build).
 * Marker: a marker added to a GoogleMap; keeps its position, title, snippet and icon, and whether
 * its info window was shown.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private boolean infoWindowShown = false;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions markerOptions) {
        position = markerOptions.position;
        title = markerOptions.title;
        snippet = markerOptions.snippet;
        icon = markerOptions.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Null when the app gave no icon (the default red marker). */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
