/*
 * Stand-in for the Play In-App Updates library (outside SDK, not available to this build).
 * InstallState: the state given to InstallStateUpdatedListener (never given here).
 */
package com.google.android.play.core.install;

public abstract class InstallState {

    public abstract int installStatus();
}
