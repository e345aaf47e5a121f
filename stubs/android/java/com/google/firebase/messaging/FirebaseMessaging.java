/*
 * Stand-in for Firebase Cloud Messaging (outside SDK, not available to this build).
 * FirebaseMessaging: getToken answers at once with a fixed registration token (no network).
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public final class FirebaseMessaging {

    /** The registration token every getToken call returns. */
    public static final String TOKEN = "stand-in-fcm-token";

    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** A completed, successful Task holding TOKEN. */
    public Task<String> getToken() {
        return new Task<>(TOKEN);
    }
}
