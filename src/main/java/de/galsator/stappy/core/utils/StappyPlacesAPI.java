package de.galsator.stappy.core.utils;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import de.galsator.stappy.Logger;
import de.galsator.stappy.core.objects.StappyPlaceItem;
import de.galsator.stappy.core.utils.listener.AutoCompleteListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Handles Autocomplete requests from the Places Geo Data API.
 * Results are encoded as {@link StappyPlaceItem} objects to represent suggestions.
 * To use this class, you must first create an instance of {@link GoogleApiClient} that uses the
 * {@link Places#GEO_DATA_API}.
 */
public class StappyPlacesAPI implements Filterable {
    public static String TAG = StappyPlacesAPI.class.getSimpleName();
    /**
     * Current results returned by this filter.
     */
    private ArrayList<StappyPlaceItem> mResultList = new ArrayList<>();
    /**
     * Handles autocomplete requests.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * The region to which places the autocomplete requests must belong.
     */
    private LatLngBounds mBounds;
    /**
     * When true, each query's results are appended to the current list instead of replacing it.
     * clearResults empties that list again.
     */
    private final boolean incrementalFiltering;
    private AutocompleteFilter mPlaceFilter;
    private Context mContext;
    AutoCompleteListener listener;

    /**
     * Constructor.
     * @param googleApiClient the "Places API for Android" client. Must already be connected.
     * @param bounds the bounds used to bias the autocomplete requests to be more relevant to the
     *                               user.
     * @param placeFilter filter used to specify the types of places to return during autocomplete
     *                    requests. Use null to return all place/address types.
     * @param appContext Context from where the filter is asked
     * @param incrementalFiltering whether new results are appended to the current results
     *
     */

    public StappyPlacesAPI(GoogleApiClient googleApiClient, LatLngBounds bounds, AutocompleteFilter placeFilter, Context appContext, boolean incrementalFiltering) {
        mGoogleApiClient = googleApiClient;
        mBounds = bounds;
        mPlaceFilter = placeFilter;
        mContext = appContext;
        this.incrementalFiltering  = incrementalFiltering;
    }

    /**
     * Every call returns a new Filter, but all of them share mResultList. Filter runs
     * performFiltering on a worker thread, which is why getAutocomplete may block there.
     * publishResults runs on the UI thread.
     */
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // A null constraint returns empty FilterResults and leaves the current list
                // unchanged.
                if (constraint != null) {
                    // Query the autocomplete API for the entered constraint
                    ArrayList<StappyPlaceItem> newResults = getAutocomplete(constraint);
                    if (incrementalFiltering && mResultList != null) {
                        mResultList.addAll(newResults);
                    } else {
                        // In replace mode a failed query sets mResultList to null. getItem then
                        // returns null and clearResults does nothing until a query succeeds, and
                        // incremental mode also falls back to this branch.
                        mResultList = getAutocomplete(constraint);
                    }

                    if (mResultList != null) {
                        // Results
                        results.values = mResultList;
                        results.count = mResultList.size();
                        Logger.getLogger().v(TAG, "mResultList size :" + mResultList.size());
                    }
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The listener always receives the whole current list, not only the items from the
                // latest query.
                if (results != null && listener != null) {
                    Logger.getLogger().v(TAG, "mResultList: " + String.valueOf(mResultList));
                    if (mResultList != null) {
                        listener.onItemsAdded(mResultList);
                    }
                }
            }
        };

        return filter;
    }

    /**
     * Submits an autocomplete query to the Places Geo Data Autocomplete API.
     * Results are copied into {@link StappyPlaceItem} objects that store the Place ID and texts
     * that the API returns.
     * Returns an empty list if no results were found.
     * Returns null if the API client is not available or the query did not complete
     * successfully.
     * This method MUST be called off the main UI thread, as it will block until data is returned
     * from the API, which may include a network request.
     *
     * @param constraint Autocomplete query string
     * @return Results from the autocomplete API or null if the query was not successful.
     */
    private ArrayList<StappyPlaceItem> getAutocomplete(CharSequence constraint) {

        // Without a connected client no request is sent and null is returned.
        if (mGoogleApiClient.isConnected()) {
            Logger.getLogger().i("", "Starting autocomplete query for: " + constraint);

            // Submit the query to the autocomplete API and retrieve a PendingResult that will
            // contain the results when the query completes.
            PendingResult<AutocompletePredictionBuffer> results =
                    Places.GeoDataApi
                            .getAutocompletePredictions(mGoogleApiClient, constraint.toString(),
                                    mBounds, mPlaceFilter);

            // This method should have been called off the main UI thread. Block and wait for at most 60s
            // for a result from the API.
            AutocompletePredictionBuffer autocompletePredictions = results
                    .await(60, TimeUnit.SECONDS);

            // Confirm that the query completed successfully, otherwise return null
            final Status status = autocompletePredictions.getStatus();
            // A timed-out await also arrives here with an unsuccessful status. The buffer must be
            // released on this path as well.
            if (!status.isSuccess()) {
                Logger.getLogger().e("Contact API",
                        "Error getting autocomplete prediction API call: " + status.toString());
                autocompletePredictions.release();
                return null;
            }

            Logger.getLogger().i("",
                    "Query completed. Received " + autocompletePredictions.getCount()
                            + " predictions.");

            // Copy the results into our own data structure, because we can't hold onto the buffer.
            // AutocompletePrediction objects encapsulate the API response (place ID and description).

            Iterator<AutocompletePrediction> iterator = autocompletePredictions.iterator();
            ArrayList<StappyPlaceItem> resultList = new ArrayList<>(autocompletePredictions.getCount());
            while (iterator.hasNext()) {
                AutocompletePrediction prediction = iterator.next();
                // Passing null as the character style returns plain text with no highlighting of
                // the matched part.
                resultList.add(new StappyPlaceItem(prediction.getPlaceId(), prediction.getFullText(null), prediction.getPrimaryText(null), prediction.getSecondaryText(null)));
            }

            // Release the buffer now that all data has been copied.
            autocompletePredictions.release();

            return resultList;
        }
        Logger.getLogger().e("", "Google API client is not connected for autocomplete query.");
        return null;
    }

    /**
     * Clears, in place, the same list object that publishResults hands to the listener.
     */
    public void clearResults() {
        if (mResultList != null) { mResultList.clear(); }
    }

    public StappyPlaceItem getItem(int position) {
        // Returns null instead of throwing when the list is null or the position is outside 0 to
        // size - 1.
        return (mResultList != null && position <= mResultList.size() - 1 && position >= 0) ? mResultList.get(position) : null;
    }

    public void setAutoCompleteListener(AutoCompleteListener lisner) {
        this.listener = lisner;
    }
}
