/*
 * Stand-in for Google Analytics for Firebase (outside SDK, not available to this build).
 * FirebaseAnalytics: logEvent only keeps the event names in memory (no network) so the host can
 * read them with getLoggedEvents.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final List<String> eventos = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (eventos) {
            eventos.add(name);
        }
    }

    /** For the host: the names of the events logged so far, oldest first. */
    public List<String> getLoggedEvents() {
        synchronized (eventos) {
            return new ArrayList<>(eventos);
        }
    }
}
