/*
 * Parses a reverse-geocoding JSON response and picks a place name out of it.
 * getLocalityLongNameFromGoogleJson maps the string with the shared JsonObjectMapper. It then asks
 * the private helper for the first address component typed "locality", and only if none is found
 * does it ask again for one typed "political". A response with no match of either type gives null.
 */
package de.galsator.stappy.content.oepnv.standard.model;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.galsator.stappy.Logger;
import de.galsator.stappy.core.database.JsonObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GoogleReverseGeocodedLocations implements Serializable {


    @JsonProperty("status")
    private String status;

    @JsonProperty("results")
    private ArrayList<GoogleReverseGeocodedLocationComponents> results = new ArrayList<>();

    public ArrayList<GoogleReverseGeocodedLocationComponents> getResults() {
        return results;
    }

    @Nullable
    public static String getLocalityLongNameFromGoogleJson(String responseAsString) throws IOException {

        String ret = null;
        GoogleReverseGeocodedLocations googleReverseGeocodedLocations;
        googleReverseGeocodedLocations = JsonObjectMapper.getInstance().readValue(responseAsString, GoogleReverseGeocodedLocations.class);

        if (googleReverseGeocodedLocations != null) {
            ret = getLocalityLongNameFromGoogleJsonByType(googleReverseGeocodedLocations, "locality");
            if (ret == null) {
                ret = getLocalityLongNameFromGoogleJsonByType(googleReverseGeocodedLocations, "political");
            }
        }

        return ret;
    }

    @Nullable
    private static String getLocalityLongNameFromGoogleJsonByType(GoogleReverseGeocodedLocations googleReverseGeocodedLocations, String key) {

        if (googleReverseGeocodedLocations != null && googleReverseGeocodedLocations.getResults() != null) {
            for (GoogleReverseGeocodedLocationComponents resultComponent : googleReverseGeocodedLocations.getResults()) {
                if (resultComponent.getAddress_components() != null) {
                    for (GoogleReverseGeocodedLocation addressComponent : resultComponent.getAddress_components()) {
                        for (String addr : addressComponent.getTypes()) {
                            if (addr.equalsIgnoreCase(key)) {
                                Logger.getLogger().i("JourneyPlanner", "Locality found: " + addressComponent.getLong_name() + " by key:" + key);
                                return addressComponent.getLong_name();
                            }
                        }
                    }
                }
            }
        }

        return null;
    }
}
