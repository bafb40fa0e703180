package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for the Places API of Google Play services (com.google.android.gms.location.places):
 * the API a GoogleApiClient is built with, and the geo data API that works out predictions and
 * places from the query.
 */
public class Places {

    public static final Api GEO_DATA_API = new Api();

    public static final GeoDataApi GeoDataApi = new GeoDataApi();
}
