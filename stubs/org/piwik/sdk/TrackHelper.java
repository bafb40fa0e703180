package org.piwik.sdk;

import java.util.Objects;

/**
 * Stand-in for the Piwik Android SDK's TrackHelper (org.piwik.sdk): builds screen views and the
 * app download event. Like the real one, with() needs a Tracker; nothing is tracked.
 */
public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(String path) {
        return new Screen();
    }

    public Download download() {
        return new Download();
    }

    public static class Screen {

        Screen() {
        }

        public Screen title(String title) {
            return this;
        }

        public void with(Tracker tracker) {
            Objects.requireNonNull(tracker);
        }
    }

    public static class Download {

        Download() {
        }

        public Download identifier(DownloadTracker.Extra extra) {
            return this;
        }

        public void with(Tracker tracker) {
            Objects.requireNonNull(tracker);
        }
    }
}
