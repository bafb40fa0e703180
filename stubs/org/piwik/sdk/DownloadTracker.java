package org.piwik.sdk;

/**
 * Stand-in for the Piwik Android SDK's DownloadTracker (org.piwik.sdk): what a download event
 * identifies the installed app by.
 */
public class DownloadTracker {

    public enum Extra {
        APK_CHECKSUM
    }
}
