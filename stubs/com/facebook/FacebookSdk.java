package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk (com.facebook), whose services are not reachable
 * here: initializing it does nothing.
 */
public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
