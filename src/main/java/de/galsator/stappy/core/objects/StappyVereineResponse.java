/*
 * Wraps a club list answer. Jackson fills success and content, and getVereine hands the parsed
 * clubs on.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Unknown keys are ignored. "content" fills vereine, an empty list when the key is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyVereineResponse {
    /**
     * Has no annotation; it is bound through setSuccess under "success" and stays false when the
     * key is absent.
     */
    private boolean success;
    @JsonProperty("content")
    private ArrayList<StappyVerein> vereine = new ArrayList<StappyVerein>();

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<StappyVerein> getVereine() {
        return vereine;
    }

    public void setVereine(ArrayList<StappyVerein> vereine) {
        this.vereine = vereine;
    }
}
