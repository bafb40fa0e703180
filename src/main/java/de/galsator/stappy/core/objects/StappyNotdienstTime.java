/*
 * Holds one Notdienst time slot as strings for start and end date and time, plus separate start
 * and ende strings, with an id of -1 until one is supplied.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The Notdienst times
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyNotdienstTime implements Serializable{

    /**
     * With no JsonProperty annotations, each JSON key must match a bean name from the getters and
     * setters, such as startdatum or ende.
     */
    private long id = -1;
    /**
     * Strings default to empty rather than null, so callers can compare them without null checks
     * unless a setter stores null.
     */
    private String startdatum ="";
    private String startzeit ="";
    private String enddatum ="";
    private String endzeit="";
    private String start = "";
    private String ende ="";

    public String getEnde()
    {
        return ende;
    }

    public void setEnde(String ende)
    {
        this.ende = ende;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getStartdatum()
    {
        return startdatum;
    }

    public void setStartdatum(String startdatum)
    {
        this.startdatum = startdatum;
    }

    public String getStartzeit()
    {
        return startzeit;
    }

    public void setStartzeit(String startzeit)
    {
        this.startzeit = startzeit;
    }

    public String getEnddatum()
    {
        return enddatum;
    }

    public void setEnddatum(String enddatum)
    {
        this.enddatum = enddatum;
    }

    public String getEndzeit()
    {
        return endzeit;
    }

    public void setEndzeit(String endzeit)
    {
        this.endzeit = endzeit;
    }

    public String getStart()
    {
        return start;
    }

    public void setStart(String start)
    {
        this.start = start;
    }
}
