package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult
 * (com.google.android.youtube.player), which needs the YouTube app on a device: why a player
 * could not be initialized.
 */
public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}
