/*
 * Stand-in for the Google Maps SDK for Android (outside SDK, not available to this build).
 * SupportMapFragment: a Fragment showing only the text "Mapa" (no tiles, no network). Its one
 * GoogleMap records what the app draws; getMapAsync hands it over later on the main looper.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap googleMap = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tvMapa = new TextView(inflater.getContext());
        tvMapa.setText("Mapa");
        tvMapa.setGravity(Gravity.CENTER);
        return tvMapa;
    }

    /**
     * Posts the callback to the main looper, so it never runs inside this call.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(googleMap));
    }
}
