package org.piwik.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Piwik Android SDK's TrackHelper (org.piwik.sdk): builds screen views and the
 * app download event and hands them to a Tracker.
 */
public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(String path) {
        return new Screen(path);
    }

    public Download download() {
        return new Download();
    }

    public static class Screen {
        private final String path;
        private String title;

        Screen(String path) {
            this.path = path;
        }

        public Screen title(String title) {
            this.title = title;
            return this;
        }

        public void with(Tracker tracker) {
            Map<String, String> hit = new HashMap<>();
            hit.put("url", path);
            if (title != null) {
                hit.put("action_name", title);
            }
            tracker.track(hit);
        }
    }

    public static class Download {
        private DownloadTracker.Extra extra;

        Download() {
        }

        public Download identifier(DownloadTracker.Extra extra) {
            this.extra = extra;
            return this;
        }

        /**
         * The event names the app's package and what identifies the download.
         */
        public void with(Tracker tracker) {
            Map<String, String> hit = new HashMap<>();
            hit.put("download", tracker.getPiwik().getContext().getPackageName());
            if (extra != null) {
                hit.put("extra", extra.name());
            }
            tracker.track(hit);
        }
    }
}
