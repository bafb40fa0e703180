package de.galsator.stappy.core.database;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Holds the one Jackson ObjectMapper the app shares. Unknown JSON keys are ignored, so an answer
 * with more keys than a model knows still reads.
 */
public class JsonObjectMapper {

    private static ObjectMapper instance = null;

    private JsonObjectMapper() {
    }

    public static synchronized ObjectMapper getInstance() {
        if (instance == null) {
            instance = new ObjectMapper();
            instance.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }
        return instance;
    }
}
