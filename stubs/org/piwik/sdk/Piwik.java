package org.piwik.sdk;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stand-in for the Piwik Android SDK's Piwik (org.piwik.sdk): makes Trackers. Nothing is sent to a
 * Piwik server, so the dry-run and opt-out flags change nothing.
 */
public class Piwik {

    private static Piwik instance;

    private Piwik() {
    }

    public static synchronized Piwik getInstance(Context context) {
        if (instance == null) {
            instance = new Piwik();
        }
        return instance;
    }

    public void setDryRun(boolean dryRun) {
    }

    public void setOptOut(boolean optOut) {
    }

    /**
     * Throws MalformedURLException when the server URL is not a URL.
     */
    public Tracker newTracker(String trackerUrl, int siteId) throws MalformedURLException {
        new URL(trackerUrl);
        return new Tracker();
    }
}
