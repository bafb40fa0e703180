package de.galsator.stappy.content.oepnv.api.GoogleApi;

import de.galsator.stappy.content.oepnv.api.ApiUrlBuilder;
import de.galsator.stappy.content.oepnv.standard.model.Departure;
import de.galsator.stappy.content.oepnv.standard.model.Location;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocation;

import java.util.Date;

/**
 * Implements ApiUrlBuilder as a lazily created singleton in which every getter returns null, both
 * the base-URL getters and the parameter-string getters, whatever arguments are passed. A caller
 * that builds requests from this builder therefore has to check both halves for null before
 * combining them into a request. The class holds no state besides the shared instance.
 */
public class GoogleApiUrlBuilder implements ApiUrlBuilder {
    /**
     * Set on the first sharedInstance call and reused for every later one.
     */
    private static GoogleApiUrlBuilder instance;

    private GoogleApiUrlBuilder() {
    }

    /**
     * Returns the concrete class, unlike the Google response mapper, so callers can reach it
     * without a cast.
     */
    public static GoogleApiUrlBuilder sharedInstance() {
        if (instance == null) {
            instance = new GoogleApiUrlBuilder();
        }

        return instance;
    }

    /**
     * Returns null instead of a base URL, as every base-URL getter in this class does.
     */
    @Override
    public String getApiUrlForSearchLocation() {
        return null;
    }

    @Override
    public String getApiUrlParamsAllLocationsForSearchTerm(String searchTerm, Location location) {
        return null;
    }

    @Override
    public String getApiUrlForJourneyDetail() {
        return null;
    }

    @Override
    public String getApiUrlParamsForJourneyDetailOfDeparture(Departure departure) {
        return null;
    }

    @Override
    public String getApiUrlForDepartureBoard() {
        return null;
    }

    @Override
    public String getApiUrlParamsForDepartureBoardLocation(NearbyStopLocation nearbyStopLocation) {
        return null;
    }

    @Override
    public String getApiUrlForArrivalBoard() {
        return null;
    }

    @Override
    public String getApiUrlParamsForArrivalBoardLocation(NearbyStopLocation nearbyStopLocation) {
        return null;
    }

    @Override
    public String getApiUrlForAllLocationNearbyStops() {
        return null;
    }

    @Override
    public String getApiUrlParamsNearbyStopsForLatitude(double latitude, double longitude, int zoomLevel) {
        return null;
    }

    @Override
    public String getApiUrlForAllTripsToDestination() {
        return null;
    }

    /**
     * Returns null whichever origin, destination and dates are given, so no trip search string is
     * produced.
     */
    @Override
    public String getApiUrlParamsAllConnectionsForLocation(Location originLocation, Location destinationLocation, Date originDate, Date destinationDate) {
        return null;
    }

    @Override
    public String getApiUrlParamsIdentifyStopForDepartureBoard(NearbyStopLocation nearbyStopLocation) {
        return null;
    }

    /**
     * Autocomplete also yields null, for any input text.
     */
    @Override
    public String getApiUrlAutoComplete(String input) {
        return null;
    }
}
