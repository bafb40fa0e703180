package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Unknown keys are ignored. "content" fills apotheken, an empty list when the key is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyApothekeResponse {
    private boolean success;
    @JsonProperty("content")
    private ArrayList<StappyApotheke> apotheken = new ArrayList<StappyApotheke>();

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<StappyApotheke> getApotheken() {
        return apotheken;
    }
}
