/*
 * Wraps one news list response as Jackson binds it: a success flag, paging data, the news entries
 * found under content, and the categories and vereine sent with them. Every reference field starts
 * non-null, so a response that lacks a key still gives empty lists.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyNewsResponse {

    /**
     * Stays false when the JSON has no success key.
     */
    private boolean success;
    @JsonProperty("pages")
    private StappyPage pages = new StappyPage();
    /**
     * The JSON key content maps to news, and getNews hands out this live list.
     */
    @JsonProperty("content")
    private ArrayList<StappyNews> news = new ArrayList<StappyNews>();

    /**
     * Read from kategorien and vereine, whose names differ from the Java fields.
     */
    @JsonProperty("kategorien")
    private ArrayList<StappyCategory> categories = new ArrayList<StappyCategory>();
    @JsonProperty("vereine")
    private ArrayList<StappyVerein> vereine = new ArrayList<StappyVerein>();

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public StappyPage getPages() {
        return pages;
    }

    public void setPages(StappyPage pages) {
        this.pages = pages;
    }

    public ArrayList<StappyNews> getNews() {
        return news;
    }

    public void setNews(ArrayList<StappyNews> news) {
        this.news = news;
    }

    public ArrayList<StappyCategory> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<StappyCategory> stappyCategories) {
        this.categories = stappyCategories;
    }

    public ArrayList<StappyVerein> getVereine() {
        return vereine;
    }

    public void setVereine(ArrayList<StappyVerein> stappyVereine) {
        this.vereine = stappyVereine;
    }
}
