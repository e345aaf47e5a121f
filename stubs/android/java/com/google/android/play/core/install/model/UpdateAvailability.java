/*
 * Stand-in for the Play In-App Updates library (outside SDK, not available to this build).
 * UpdateAvailability: whether an update is available.
 */
package com.google.android.play.core.install.model;

public final class UpdateAvailability {

    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;

    private UpdateAvailability() {
    }
}
