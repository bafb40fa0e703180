package de.galsator.stappy.content.abfallkalender.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The answer to registering or removing a garbage reminder: {"success":…,"content":"…"}.
 * content holds the server's message, "" when absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyBusObject {
    @JsonProperty("success")
    private boolean success = false;
    @JsonProperty("content")
    private String content = "";

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
