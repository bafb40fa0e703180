package com.facebook.appevents;

import android.app.Application;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents), whose services are not
 * reachable here: activating app events sends nothing.
 */
public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
