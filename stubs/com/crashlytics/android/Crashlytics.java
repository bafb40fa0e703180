package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics (com.crashlytics.android), the crash reporting kit of Fabric, whose
 * services are not reachable here. It reports nothing.
 */
public class Crashlytics extends Kit {
}
