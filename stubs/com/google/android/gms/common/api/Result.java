package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Result (com.google.android.gms.common.api): the outcome of a
 * PendingResult, with its Status.
 */
public interface Result {

    Status getStatus();
}
