/*
 * Wraps each request in a PendingResult whose Callable waits up to 60 seconds for the Geocoder's
 * callback and then puts hits inside the bounds ahead of the rest. getPlaceById contacts no server
 * and decodes each place straight from its id.
 */
package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the GeoDataApi of Google Play services' Places API
 * (com.google.android.gms.location.places). Predictions are worked out from the query with
 * Android's own Geocoder. A place id made here holds the place's position and address
 * ("latitude;longitude;address"), so getPlaceById reads the place back from the id.
 */
public class GeoDataApi {

    private static final int MAX_RESULTS = 5;
    private static final String SEPARATOR = ";";

    /**
     * Addresses inside the bounds come first, as the real API is biased towards them. With the
     * address filter only addresses with a street are kept.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(final GoogleApiClient client, final String query,
                                                                                  final LatLngBounds bounds, final AutocompleteFilter filter) {
        return new PendingResult<>(new Callable<AutocompletePredictionBuffer>() {
            @Override
            public AutocompletePredictionBuffer call() throws InterruptedException {
                final List<Address> found = new ArrayList<>();
                final String[] error = new String[1];
                final CountDownLatch done = new CountDownLatch(1);
                new Geocoder(client.getContext(), Locale.getDefault()).getFromLocationName(query, MAX_RESULTS, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        found.addAll(addresses);
                        done.countDown();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        error[0] = String.valueOf(errorMessage);
                        done.countDown();
                    }
                });
                if (!done.await(60, TimeUnit.SECONDS)) {
                    return new AutocompletePredictionBuffer(new Status(Status.TIMEOUT, null), Collections.<AutocompletePrediction>emptyList());
                }
                if (error[0] != null) {
                    return new AutocompletePredictionBuffer(new Status(Status.NETWORK_ERROR, error[0]), Collections.<AutocompletePrediction>emptyList());
                }
                List<AutocompletePrediction> inside = new ArrayList<>();
                List<AutocompletePrediction> outside = new ArrayList<>();
                for (Address address : found) {
                    if (!address.hasLatitude() || !address.hasLongitude()) {
                        continue;
                    }
                    // An address passes the address filter only when the Geocoder gives it a
                    // street, whereas the real filter goes by Google's place types.
                    if (filter != null && filter.typeFilter == AutocompleteFilter.TYPE_FILTER_ADDRESS && address.getThoroughfare() == null) {
                        continue;
                    }
                    LatLng position = new LatLng(address.getLatitude(), address.getLongitude());
                    if (bounds == null || bounds.contains(position)) {
                        inside.add(toPrediction(address, position));
                    } else {
                        outside.add(toPrediction(address, position));
                    }
                }
                inside.addAll(outside);
                return new AutocompletePredictionBuffer(new Status(Status.SUCCESS, null), inside);
            }
        });
    }

    /**
     * An id this API did not make gives no place.
     */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, final String... placeIds) {
        // The client is ignored here, whereas the real lookup goes through it to Play services.
        return new PendingResult<>(new Callable<PlaceBuffer>() {
            @Override
            public PlaceBuffer call() {
                List<Place> places = new ArrayList<>();
                for (String placeId : placeIds) {
                    String[] parts = placeId.split(SEPARATOR, 3);
                    if (parts.length == 3) {
                        try {
                            places.add(new Place(new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1])), parts[2]));
                        } catch (NumberFormatException e) {
                            // not an id made here
                        }
                    }
                }
                return new PlaceBuffer(places);
            }
        });
    }

    /**
     * Primary text is street and number (or the feature name), secondary text postal code and
     * city, full text the first address line.
     */
    private static AutocompletePrediction toPrediction(Address address, LatLng position) {
        String primary = address.getThoroughfare() != null
                ? join(" ", address.getThoroughfare(), address.getSubThoroughfare())
                : address.getFeatureName();
        String secondary = join(" ", address.getPostalCode(), address.getLocality());
        String full = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : join(", ", primary, secondary);
        String placeId = position.latitude + SEPARATOR + position.longitude + SEPARATOR + full;
        return new AutocompletePrediction(placeId, full, primary, secondary);
    }

    private static String join(String separator, String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                if (joined.length() > 0) {
                    joined.append(separator);
                }
                joined.append(part);
            }
        }
        return joined.toString();
    }
}
