/*
 * Jackson reads only "key" and "value" from each attribute entry. id, type and targetid are marked
 * @JsonIgnore, so they keep -1 after parsing and get values only through their setters.
 * Serializable lets Java serialization write an attribute.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A key/value attribute of an item (for Stadtinfos: type 9, targetid = infoid), such as
 * "premium_partner" = "1". Read from the "attributes" list, whose entries hold "key" and "value".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyAttribute implements Serializable {
    /**
     * The -1 defaults of id, type and targetid never come from the server answer and change only
     * through their setters.
     */
    @JsonIgnore
    private long id = -1L;
    @JsonIgnore
    private int type = -1;
    @JsonIgnore
    private long targetid = -1L;
    @JsonProperty("key")
    private String key = "";
    @JsonProperty("value")
    private String value = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTargetid() {
        return targetid;
    }

    public void setTargetid(long targetid) {
        this.targetid = targetid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
