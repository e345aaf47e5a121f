/*
 * Stand-in for the YouTube Android Player API (outside SDK, not available to this build).
 * YouTubeBaseActivity: a plain Activity that screens holding a YouTubePlayerView extend.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
