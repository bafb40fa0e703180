package org.piwik.sdk;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Piwik Android SDK's Tracker (org.piwik.sdk). Each tracked hit (its query
 * parameters, e.g. "url" and "action_name") waits in the queue until dispatch(); nothing is sent
 * to the server, the dispatched hits are only kept. With opt-out nothing is tracked, and in a
 * dry run dispatch keeps the queue.
 */
public class Tracker {

    private final URL apiUrl;
    private final int siteId;
    private final Piwik piwik;
    private final List<Map<String, String>> queuedHits = new ArrayList<>();
    private final List<Map<String, String>> dispatchedHits = new ArrayList<>();

    Tracker(URL apiUrl, int siteId, Piwik piwik) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
        this.piwik = piwik;
    }

    Piwik getPiwik() {
        return piwik;
    }

    synchronized void track(Map<String, String> hit) {
        if (!piwik.isOptOut()) {
            queuedHits.add(hit);
        }
    }

    public synchronized void dispatch() {
        if (!piwik.isDryRun()) {
            dispatchedHits.addAll(queuedHits);
            queuedHits.clear();
        }
    }

    public URL getAPIUrl() {
        return apiUrl;
    }

    public int getSiteId() {
        return siteId;
    }

    public synchronized List<Map<String, String>> getQueuedHits() {
        return new ArrayList<>(queuedHits);
    }

    public synchronized List<Map<String, String>> getDispatchedHits() {
        return new ArrayList<>(dispatchedHits);
    }
}
