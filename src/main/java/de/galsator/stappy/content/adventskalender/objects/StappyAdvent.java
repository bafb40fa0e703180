/*
 * Holds one advent calendar door in two steps: Jackson fills it from the server, then the calendar
 * screen marks it up. AdventskalenderViewHolderBinder reads the door number, colour, unlock flag
 * and thumbnail flag back out to draw the cell. Fields missing from the JSON keep their defaults.
 */
package de.galsator.stappy.content.adventskalender.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import de.galsator.stappy.core.objects.IStappyContentItem;

/**
 * One door of the advent calendar. The server sends "id" (the day it opens), "title", "body" and
 * "image"; door number, position, colour, and whether it is unlocked and shows its thumbnail are
 * set by the calendar screen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyAdvent implements IStappyContentItem {
    /**
     * Jackson fills only the four annotated server fields, and ignoreUnknown skips any other key
     * the server adds.
     */
    @JsonProperty("id")
    private int itemId = 0;
    @JsonProperty("title")
    private String title = "";
    @JsonProperty("body")
    private String body = "";
    @JsonProperty("image")
    private String imageUrl = "";
    /**
     * JsonIgnore keeps the screen-set fields out of reading, so these stay 0 or false until their
     * setters run, even if the JSON has a key of the same name.
     */
    @JsonIgnore
    private int date = 0;
    @JsonIgnore
    private int position = 0;
    /**
     * The binder passes this straight to setBackgroundColor, so it is a packed ARGB int; the
     * default 0 is fully transparent.
     */
    @JsonIgnore
    private int color = 0;
    @JsonIgnore
    private boolean unlocked = false;
    @JsonIgnore
    private boolean showThumb = false;
    /**
     * With this default the door picks its cell type without any setCellType call.
     */
    @JsonIgnore
    private String cellType = "advent";

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public boolean isShowThumb() {
        return showThumb;
    }

    public void setShowThumb(boolean showThumb) {
        this.showThumb = showThumb;
    }

    @Override
    public String getCellType() {
        return cellType;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    @Override
    public long getCategoryId() {
        return 0;
    }
}
