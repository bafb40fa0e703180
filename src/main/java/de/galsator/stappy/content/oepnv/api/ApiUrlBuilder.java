package de.galsator.stappy.content.oepnv.api;

import android.support.annotation.Nullable;

import de.galsator.stappy.content.oepnv.standard.model.Departure;
import de.galsator.stappy.content.oepnv.standard.model.Location;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocation;

import java.util.Date;

/**
 * Supplies request URLs per backend. Each getApiUrlFor... method gives the server URL and the
 * matching getApiUrlParams... method gives the path and query for that request.
 */
public interface ApiUrlBuilder {
    /**
     * Gibt die zu verwendete URL für die Suche nach einem Suchbegriff zurück
     *
     * @return zu verwendende URL
     */
    String getApiUrlForSearchLocation();

    /**
     * Gibt die zu verwendenden Parameter für die Suche nach Standorten für einen Suchbegriff zurück
     *
     * @param searchTerm - aktueller Suchbegriff
     * @param location - vorbelegter Standort
     * @return URL Parameterstring
     */
    String getApiUrlParamsAllLocationsForSearchTerm(String searchTerm, Location location);

    /**
     * Server URL for journey detail requests.
     */
    String getApiUrlForJourneyDetail();

    /**
     * Path and query for the journey behind a departure, taken from that departure's journey
     * detail reference.
     */
    String getApiUrlParamsForJourneyDetailOfDeparture(Departure departure);

    /**
     * Gibt die zu verwendete URL für die Suche nach einem Abfahrtsboard zurück
     *
     * @return zu verwendende URL
     */
    String getApiUrlForDepartureBoard();

    /**
     * Gibt die zu verwendenden Parameter zur Bestimmung der Abfahrten für ein bestimmtes Location Object zurück
     *
     * @param nearbyStopLocation - zu verwendender Standort
     * @return URL Parameterstring
     */
    @Nullable
    String getApiUrlParamsForDepartureBoardLocation(NearbyStopLocation nearbyStopLocation);

    /**
     * Server URL for arrival board requests.
     */
    String getApiUrlForArrivalBoard();

    /**
     * Gibt die zu verwendenden Parameter zur Bestimmung der Ankunftszeiten für ein bestimmtes Location Object zurück
     *
     * @param nearbyStopLocation - zu verwendender Standort
     * @return URL Parameterstring
     */
    String getApiUrlParamsForArrivalBoardLocation(NearbyStopLocation nearbyStopLocation);

    /**
     * Gibt die zu verwendete URL für die Anfrage nach Standorten in der Nähe zurück
     *
     * @return zu verwendende URL
     */
    String getApiUrlForAllLocationNearbyStops();

    /**
     * Gibt die zu verwendenden Parameter für die Anfrage nach den Standorten in der Nähe zurück
     *
     * @param latitude
     * @param longitude
     * @param zoomLevel
     * @return URL Parameterstring
     */
    String getApiUrlParamsNearbyStopsForLatitude(double latitude, double longitude, int zoomLevel);

    /**
     * Gibt die zu verwendete URL für die Anfrage nach allen Verbindungen für einen bestimmten Ort zurück
     * @return zu verwendende URL
     */
    String getApiUrlForAllTripsToDestination();

    /**
     * Gibt die zu verwendenden Parameter für die Anfrage nach allen Verbindungen für einen bestimmten Ort zurück
     *
     * @param originLocation
     * @param destinationLocation
     * @param originDate
     * @param destinationDate
     * @return URL Parameterstring
     */
    String getApiUrlParamsAllConnectionsForLocation(Location originLocation, Location destinationLocation, Date originDate, Date destinationDate);

    /**
     * Gibt die zu verwendenden Parameter für die nach Location für ID Anfrage zurück
     *
     * @param nearbyStopLocation - zu verwendender Standort
     * @return URL Parameterstring
     */
    String getApiUrlParamsIdentifyStopForDepartureBoard(NearbyStopLocation nearbyStopLocation);

    /**
     * Autocomplete request URL for the given user input.
     */
    String getApiUrlAutoComplete(String input);
}
