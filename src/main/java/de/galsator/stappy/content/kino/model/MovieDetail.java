/*
 * Holds one film's details as Jackson reads them from an answer, dropping any JSON keys the class
 * does not declare. Every text field starts as an empty string and the cast as an empty list. A
 * key missing from the answer therefore reads as "" or as an empty list rather than null. Only
 * some fields have setters; country, teaser, trailer and cast can only be read through their
 * getters.
 */
package de.galsator.stappy.content.kino.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * The details of one film. rated is the FSK age as text, length the running time in minutes as
 * text ("" when unknown), trailer a direct video url.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MovieDetail {
    /**
     * These defaults only hold until a setter runs: passing null to a setter makes the getter
     * return null.
     */
    private String title = "";
    private String poster = "";
    private String genre = "";
    private String rated = "";
    private String direction = "";
    /**
     * Starts empty, so callers can iterate it without a null check when the answer lists no cast.
     */
    private ArrayList<String> cast = new ArrayList<String>();
    private String country = "";
    private String length = "";
    private String url = "";
    private String teaser = "";
    private String trailer = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getRated() {
        return rated;
    }

    public void setRated(String rated) {
        this.rated = rated;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * Returns the list held by this object, not a copy, so adding to or clearing the result
     * changes this film's cast.
     */
    public ArrayList<String> getCast() {
        return cast;
    }

    public String getCountry() {
        return country;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getTrailer() {
        return trailer;
    }
}
