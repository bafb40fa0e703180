package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit (io.fabric.sdk.android): a part, such as Crashlytics, that Fabric is
 * started with.
 */
public abstract class Kit {
}
