package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The "pages" object of a paged answer: the page this answer holds and the last page there is.
 * Both are 0 when the keys are absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyPage implements Serializable {
    @JsonProperty("currentPage")
    private int currentPage = 0;
    @JsonProperty("lastPage")
    private int lastPage = 0;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getLastPage() {
        return lastPage;
    }
}
