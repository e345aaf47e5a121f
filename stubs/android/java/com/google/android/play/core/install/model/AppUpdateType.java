/*
 * Stand-in for the Play In-App Updates library (outside SDK, not available to this build).
 * AppUpdateType: the kinds of in-app update.
 */
package com.google.android.play.core.install.model;

public final class AppUpdateType {

    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
