/*
 * Implements ApiResponseMapper as a lazily created singleton in which every mapping method ignores
 * the response text and returns null. A caller working through this mapper gets no locations,
 * trips, boards, stops, journey details or autocomplete entries, so it has to null-check each
 * result before using it.
 */
package de.galsator.stappy.content.oepnv.api.GoogleApi;

import android.support.annotation.Nullable;

import de.galsator.stappy.content.oepnv.api.ApiResponseMapper;
import de.galsator.stappy.content.oepnv.standard.model.DepartureBoard;
import de.galsator.stappy.content.oepnv.standard.model.JourneyDetail;
import de.galsator.stappy.content.oepnv.standard.model.LocationContainer;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocation;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocationContainer;
import de.galsator.stappy.content.oepnv.standard.model.StopFinder;
import de.galsator.stappy.content.oepnv.standard.model.TripContainer;

import java.io.IOException;
import java.util.ArrayList;

public class GoogleApiResponseMapper implements ApiResponseMapper {
    /**
     * The single shared instance, created on the first sharedInstance call and returned unchanged
     * afterwards.
     */
    private static GoogleApiResponseMapper instance;

    private GoogleApiResponseMapper() {
    }

    /**
     * Returns the instance typed as the interface, so callers only see ApiResponseMapper methods,
     * unlike the Google URL builder, which returns its concrete class.
     */
    public static ApiResponseMapper sharedInstance() {
        if (instance == null)
            instance = new GoogleApiResponseMapper();

        return instance;
    }

    /**
     * This override drops the interface's IOException clause, so a call through this class's own
     * type needs no catch; a call through ApiResponseMapper still does.
     */
    @Override
    public LocationContainer nearbyLocationsOfResponse(String responseAsString) {
        return null;
    }

    @Override
    public LocationContainer foundLocationsOfResponse(String responseAsString) throws IOException {
        return null;
    }

    @Override
    public TripContainer connectionsWithRouteOfResponse(String responseAsString) {
        return null;
    }

    @Override
    public DepartureBoard departureBoardFromResponse(String responseAsString) {
        return null;
    }

    @Override
    public NearbyStopLocationContainer nearbyStopsOfResponse(String responseAsString) {
        return null;
    }

    @Override
    public JourneyDetail journeyDetailsOfResponse(String responseAsString) {
        return null;
    }

    @Nullable
    @Override
    public NearbyStopLocation parseDetailsOfStop(String responseAsString, NearbyStopLocation nearbyStopLocation) {
        return null;
    }

    @Override
    public ArrayList<StopFinder> stopFinderAutoCompleteResponse(String responseAsString) throws IOException {
        return null;
    }
}
