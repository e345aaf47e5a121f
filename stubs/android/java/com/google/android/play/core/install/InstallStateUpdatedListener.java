/*
 * Stand-in for the Play In-App Updates library (outside SDK, not available to this build).
 * InstallStateUpdatedListener: told of install progress; the stand-in never installs anything.
 */
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {

    void onStateUpdate(InstallState state);
}
