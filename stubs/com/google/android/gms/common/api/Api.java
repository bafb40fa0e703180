package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api (com.google.android.gms.common.api): names an API that a
 * GoogleApiClient is built with, such as LocationServices.API or Places.GEO_DATA_API.
 */
public final class Api {
}
