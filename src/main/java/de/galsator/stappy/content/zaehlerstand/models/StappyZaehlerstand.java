package de.galsator.stappy.content.zaehlerstand.models;

import de.galsator.stappylibrary.utils.DateHelper;

/**
 * One meter reading the user entered: meter type, reading and meter number (both "" until set)
 * and the time it was taken in seconds, which defaults to the moment it was created.
 */
public class StappyZaehlerstand {
    private int id;
    private int type;
    private String value = "";
    private String zaehlernr = "";
    private long timestamp = DateHelper.getTimestamp();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getZaehlernr() {
        return zaehlernr;
    }

    public void setZaehlernr(String zaehlernr) {
        this.zaehlernr = zaehlernr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
