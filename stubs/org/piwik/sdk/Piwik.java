package org.piwik.sdk;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stand-in for the Piwik Android SDK's Piwik (org.piwik.sdk): makes Trackers and keeps the
 * dry-run and opt-out flags. Nothing is sent to a Piwik server.
 */
public class Piwik {

    private static Piwik instance;

    private final Context context;
    private boolean dryRun;
    private boolean optOut;

    private Piwik(Context context) {
        this.context = context;
    }

    public static synchronized Piwik getInstance(Context context) {
        if (instance == null) {
            instance = new Piwik(context.getApplicationContext());
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public boolean isDryRun() {
        return dryRun;
    }

    public void setOptOut(boolean optOut) {
        this.optOut = optOut;
    }

    public boolean isOptOut() {
        return optOut;
    }

    /**
     * Throws MalformedURLException when the server URL is not a URL.
     */
    public Tracker newTracker(String trackerUrl, int siteId) throws MalformedURLException {
        return new Tracker(new URL(trackerUrl), siteId, this);
    }
}
