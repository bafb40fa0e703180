package org.piwik.sdk;

/**
 * Stand-in for the Piwik Android SDK's Tracker (org.piwik.sdk). Nothing is tracked or sent to the
 * server.
 */
public class Tracker {

    Tracker() {
    }

    public void dispatch() {
    }
}
