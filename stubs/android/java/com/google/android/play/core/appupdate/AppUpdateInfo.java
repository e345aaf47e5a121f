/*
 * Stand-in for the Play In-App Updates library (outside SDK, not available to this build).
 * AppUpdateInfo: the answer of AppUpdateManager.getAppUpdateInfo; here always "no update".
 */
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {

    private final int updateAvailability;
    private final int installStatus;

    AppUpdateInfo(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    /** No update type is allowed when there is no update. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return false;
    }

    public int updatePriority() {
        return 0;
    }

    public int installStatus() {
        return installStatus;
    }
}
