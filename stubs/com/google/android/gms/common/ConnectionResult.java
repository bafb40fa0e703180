package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common), which needs
 * the Play services app on a device: the error code of a failed connection attempt. The stand-in
 * GoogleApiClient never fails to connect, so none is made.
 */
public abstract class ConnectionResult {

    public static final int SUCCESS = 0;

    public abstract int getErrorCode();
}
