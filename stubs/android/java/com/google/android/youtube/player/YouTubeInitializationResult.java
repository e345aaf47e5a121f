/*
 * Stand-in for the YouTube Android Player API (outside SDK, not available to this build).
 * YouTubeInitializationResult: why a player failed to start; the stand-in player never fails.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
