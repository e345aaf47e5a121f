/*
 * Stand-in for the YouTube Android Player API (outside SDK, not available to this build).
 * YouTubePlayer: the player handed to OnInitializedListener; YouTubePlayerView provides it and
 * records the video it is asked to load (YouTubePlayerView.getVideoId).
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
