/*
 * Builds Hafas API request URLs in two halves. Every base-URL getter except the arrival-board one
 * returns the same server address, read from the server_fahrplan_api_url resource and passed
 * through ConfigHelper.getServerUrl. The parameter getters return an endpoint path plus query,
 * such as /trip?..., so the path alone selects the endpoint. Each non-null parameter string
 * carries the access id from the server_fahrplan_access_id resource and format=json. Free text and
 * ids are URL-encoded as UTF-8. Resources are read through the application context on every call,
 * and only the singleton is kept. The arrival-board, stop-identification and autocomplete getters
 * return null.
 */
package de.galsator.stappy.content.oepnv.api.HafasApi;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.oepnv.api.ApiUrlBuilder;
import de.galsator.stappy.content.oepnv.standard.model.Departure;
import de.galsator.stappy.content.oepnv.standard.model.Location;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocation;
import de.galsator.stappy.core.utils.ConfigHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HafasApiUrlBuilder implements ApiUrlBuilder {
    /**
     * Shared instance, created on the first sharedInstance call.
     */
    private static HafasApiUrlBuilder instance;
    /**
     * Log tag for encoding failures.
     */
    private static final String TAG = HafasApiUrlBuilder.class.getSimpleName();

    private HafasApiUrlBuilder() {
    }

    public static HafasApiUrlBuilder sharedInstance() {
        if (instance == null) {
            instance = new HafasApiUrlBuilder();
        }

        return instance;
    }

    @Override
    public String getApiUrlForSearchLocation() {
        // Same address as the journey-detail, departure-board, nearby-stop and trip base getters.
        return ConfigHelper.getServerUrl(Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_api_url));
    }

    @Override
    public String getApiUrlParamsAllLocationsForSearchTerm(String searchTerm, Location location) {
        String accessId = Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_access_id);
        String url;
        // Starts as the raw term so the unencoded text is used if encoding throws. UTF-8 must be
        // supported on every Java platform, so that path is not expected to run.
        String encodedSearchTerm = searchTerm;
        try {
            // Spaces become plus signs and other reserved characters become percent escapes, for
            // example "Haupt Bahnhof" becomes "Haupt+Bahnhof". A null searchTerm makes encode
            // throw NullPointerException, which is not caught here.
            encodedSearchTerm = URLEncoder.encode(searchTerm, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.getLogger().e(TAG, e.getMessage(), e);
        }

        if (location != null) {
            // Rounds to at most two decimals with a dot separator whatever the device locale. For
            // example, 51.23456 becomes "51.23" and 7.0 becomes "7". US symbols keep a decimal
            // comma out of the query.
            final DecimalFormat decimalFormat = new DecimalFormat("#.##",new DecimalFormatSymbols(Locale.US));
            String latitude = decimalFormat.format(location.getLatitude());
            String longitude = decimalFormat.format(location.getLongitude());

            // Both branches send maxNo=25; only this one adds the rounded coordinates and r=50000.
            url = String.format(
                "/location.name?input=%s&maxNo=25&accessId=%s&coordLat=%s&coordLong=%s&r=50000&format=json",
                encodedSearchTerm,
                accessId,
                latitude,
                longitude
            );
        } else {
            url = String.format(
                    "/location.name?input=%s&maxNo=25&accessId=%s&format=json",
                    encodedSearchTerm,
                    accessId
            );
        }

        return url;
    }

    @Override
    public String getApiUrlForJourneyDetail() {
        return ConfigHelper.getServerUrl(Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_api_url));
    }

    @Override
    public String getApiUrlParamsForJourneyDetailOfDeparture(Departure departure) {
        final String accessId = Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_access_id);

        String url = null;
        try {
            // Throws NullPointerException if the departure has no journey-detail reference or the
            // reference is null; the result stays null only if encoding throws.
            url = String.format(
                "/journeyDetail?accessId=%s&format=json&id=%s",
                accessId,
                URLEncoder.encode(departure.getJourneyDetailRef().getRef(), "UTF-8")
            );
        } catch (UnsupportedEncodingException e) {
            Logger.getLogger().e(TAG, e.getMessage(), e);
        }

        return url;
    }

    @Override
    public String getApiUrlForDepartureBoard() {
        return ConfigHelper.getServerUrl(Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_api_url));
    }

    @Override
    public String getApiUrlParamsForDepartureBoardLocation(NearbyStopLocation nearbyStopLocation) {
        final String accessId = Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_access_id);

        // Stays null only when encoding throws, matching the interface's @Nullable. The stop's
        // location id must be non-null, or encode throws NullPointerException.
        String url = null;
        try {
            url = String.format(
                    "/departureBoard?accessId=%s&format=json&id=%s",
                    accessId,
                    URLEncoder.encode(nearbyStopLocation.getLocationID(), "UTF-8")
            );
        } catch (UnsupportedEncodingException e) {
            Logger.getLogger().e(TAG, e.getMessage(), e);
        }

        return url;
    }

    @Override
    public String getApiUrlForArrivalBoard() {
        // No arrival-board endpoint is built, so callers receive null.
        return null;
    }

    @Override
    public String getApiUrlParamsForArrivalBoardLocation(NearbyStopLocation nearbyStopLocation) {
        return null;
    }

    @Override
    public String getApiUrlForAllLocationNearbyStops() {
        return ConfigHelper.getServerUrl(Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_api_url));
    }

    @Override
    public String getApiUrlParamsNearbyStopsForLatitude(double latitude, double longitude, int zoomLevel) {
        final String accessId = Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_access_id);

        // A fixed search radius and result cap are sent for every call.
        int radius         = 2000;
        int maxNo          = 100;

        // Coordinates are turned into text by string concatenation, that is Double.toString, which
        // always uses a dot, so 51.5 gives "51.5". Locale.GERMANY only affects the %d fields, and
        // without a grouping flag 2000 and 100 print as plain digits.
        return String.format(Locale.GERMANY,
                "/location.nearbystops?accessId=%s&format=json&originCoordLat=%s&originCoordLong=%s&r=%d&maxNo=%d",
                accessId,
                ""+latitude,
                ""+longitude,
                radius,
                maxNo
        );
    }

    @Override
    public String getApiUrlForAllTripsToDestination() {
        return ConfigHelper.getServerUrl(Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_api_url));
    }

    @Override
    public String getApiUrlParamsAllConnectionsForLocation(Location originLocation, Location destinationLocation, Date originDate, Date destinationDate) {
        final String accessId = Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_access_id);

        // Both locations are dereferenced right away, so neither may be null. A null origin id
        // selects the coordinate form below.
        String originId     = originLocation.getLocationID();
        String originName   = originLocation.getLocationName();

        // Full Double.toString precision, unlike the two-decimal rounding used in the location
        // search.
        String originCoordLat = originLocation.getLatitude()+"";
        String originCoordLong = originLocation.getLongitude()+"";
        String destId         = destinationLocation.getLocationID();
        Date dateNow;
        String searchForArrival = "0";

        // destinationDate takes precedence and makes the request an arrival search
        // (searchForArrival=1). Otherwise originDate is used, or the current time if both are
        // null, as a departure time (0).
        if (destinationDate != null) {
            dateNow = destinationDate;
            searchForArrival = "1";
        } else {
            if (originDate != null) {
                dateNow = originDate;
            } else {
                dateNow = Calendar.getInstance().getTime();
            }
        }

        // Date and time are cut from the same instant in the device's default time zone. For
        // example, 7:05 in the evening gives time=19:05.
        DateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);
        DateFormat dfTime = new SimpleDateFormat("HH:mm", Locale.GERMANY);
        String date = dfDate.format(dateNow);
        String time = dfTime.format(dateNow);

        // Stays empty rather than null if encoding throws, unlike the other parameter getters.
        String url = "";
        try {
            // A location without an id (current position, geocoded address) is sent as
            // coordinates instead of a stop id, as origin and as destination.
            String dest = destId != null ? "destId=" + URLEncoder.encode(destId, "UTF-8")
                    : "destCoordLat=" + destinationLocation.getLatitude() + "&destCoordLong=" + destinationLocation.getLongitude();
            // Each branch inserts dest as a ready key=value piece, so the format string only
            // supplies the & before it.
            if (originId == null) {
                url = String.format(
                        "/trip?accessId=%s&format=json&originCoordLat=%s&originCoordLong=%s&%s&date=%s&time=%s&searchForArrival=%s",
                        accessId,
                        originCoordLat,
                        originCoordLong,
                        dest,
                        date,
                        time,
                        searchForArrival
                );
            } else {
                url = String.format(
                        "/trip?accessId=%s&format=json&originId=%s&%s&date=%s&time=%s&searchForArrival=%s",
                        accessId,
                        URLEncoder.encode(originId, "UTF-8"),
                        dest,
                        date,
                        time,
                        searchForArrival
                );
            }
        } catch (UnsupportedEncodingException e) {
            // Logs the encoding failure; the empty string is then returned.
            Logger.getLogger().e(TAG, e.getMessage(), e);
        }

        return url;
    }

    @Override
    public String getApiUrlParamsIdentifyStopForDepartureBoard(NearbyStopLocation nearbyStopLocation) {
        // Stop identification is not built; null is returned for any stop.
        return null;
    }

    @Override
    public String getApiUrlAutoComplete(String input) {
        // Autocomplete returns null for any input.
        return null;
    }
}
