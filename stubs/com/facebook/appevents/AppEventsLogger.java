package com.facebook.appevents;

import android.app.Application;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents), whose services are not
 * reachable here: keeps the application whose app events were activated, and sends nothing.
 */
public class AppEventsLogger {

    private static Application activatedApplication;

    public static synchronized void activateApp(Application application) {
        activatedApplication = application;
    }

    public static synchronized Application getActivatedApplication() {
        return activatedApplication;
    }
}
