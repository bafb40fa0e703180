/*
 * Groups the options returned for each content section, with each section held as a list of
 * StappyOption that Jackson binds from its own JSON key. Every list starts empty, so a section
 * missing from the JSON reads as having no options rather than null.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Unknown sibling keys are skipped, so only the seven annotated keys are read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyOptionsResponseContent {

    @JsonProperty("lokalnews")
    private ArrayList<StappyOption> lokalnews = new ArrayList<StappyOption>();

    /**
     * For this list and for vereine, regions and blogs the JSON keys differ from the Java names
     * (ticker, vereinsnews, regionen, blog); the annotation values, not the field names, fix the
     * wire format.
     */
    @JsonProperty("ticker")
    private ArrayList<StappyOption> tickernews = new ArrayList<StappyOption>();

    @JsonProperty("events")
    private ArrayList<StappyOption> events = new ArrayList<StappyOption>();

    @JsonProperty("angebote")
    private ArrayList<StappyOption> angebote = new ArrayList<StappyOption>();

    @JsonProperty("vereinsnews")
    private ArrayList<StappyOption> vereine = new ArrayList<StappyOption>();

    @JsonProperty("regionen")
    private ArrayList<StappyOption> regions = new ArrayList<StappyOption>();

    @JsonProperty("blog")
    private ArrayList<StappyOption> blogs = new ArrayList<StappyOption>();

    /**
     * Getters return the live list, so edits by callers change this object.
     */
    public ArrayList<StappyOption> getLokalnews() {
        return lokalnews;
    }

    public void setLokalnews(ArrayList<StappyOption> lokalnews) {
        this.lokalnews = lokalnews;
    }

    public ArrayList<StappyOption> getTickernews() {
        return tickernews;
    }

    public void setTickernews(ArrayList<StappyOption> tickernews) {
        this.tickernews = tickernews;
    }

    public ArrayList<StappyOption> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<StappyOption> events) {
        this.events = events;
    }

    public ArrayList<StappyOption> getAngebote() {
        return angebote;
    }

    public void setAngebote(ArrayList<StappyOption> angebote) {
        this.angebote = angebote;
    }

    public ArrayList<StappyOption> getVereine() {
        return vereine;
    }

    public void setVereine(ArrayList<StappyOption> vereine) {
        this.vereine = vereine;
    }

    public ArrayList<StappyOption> getRegions() {
        return regions;
    }

    public void setRegions(ArrayList<StappyOption> regions) {
        this.regions = regions;
    }

    public ArrayList<StappyOption> getBlogs() {
        return blogs;
    }

    public void setBlogs(ArrayList<StappyOption> blogs) {
        this.blogs = blogs;
    }
}
