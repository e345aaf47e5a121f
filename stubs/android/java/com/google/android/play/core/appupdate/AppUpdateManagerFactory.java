/*
 * Stand-in for the Play In-App Updates library (outside SDK, not available to this build).
 * AppUpdateManagerFactory: makes the AppUpdateManager, which always reports no update.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {

    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
