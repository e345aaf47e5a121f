/*
 * Stand-in for the Play In-App Updates library (outside SDK, not available to this build).
 * InstallStatus: the states of an update install.
 */
package com.google.android.play.core.install.model;

public final class InstallStatus {

    public static final int UNKNOWN = 0;
    public static final int PENDING = 1;
    public static final int CANCELED = 6;
    public static final int DOWNLOADED = 11;

    private InstallStatus() {
    }
}
