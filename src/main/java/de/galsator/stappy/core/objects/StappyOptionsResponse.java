package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The options answer: {"content":{"lokalnews":[…],"ticker":[…],…}}. Unknown keys are ignored;
 * without "content" the content object stays empty, so every option list is empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyOptionsResponse {
    private boolean success;
    @JsonProperty("content")
    private StappyOptionsResponseContent content = new StappyOptionsResponseContent();

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public StappyOptionsResponseContent getContent() {
        return content;
    }

    public void setContent(StappyOptionsResponseContent content) {
        this.content = content;
    }
}
