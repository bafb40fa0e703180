package de.galsator.stappy.content.abfallkalender.models;

import java.io.Serializable;

/**
 * One pickup of a collection date: place, time and house number range, the waste type code, and
 * the name and colour looked up for that code. id is the number of the detail page, -1 when the
 * pickup has none.
 */
public class StappyGarbageDates implements Serializable {
    private int id = -1;
    private String collectionPlace = "";
    private String timeStart = "";
    private String timeEnd = "";
    private String numberStart = "";
    private String numberEnd = "";
    private String type = "";
    private String title = "";
    /**
     * Grey until the colour of the waste type is set.
     */
    private String color = "#808080";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCollectionPlace(String collectionPlace) {
        this.collectionPlace = collectionPlace;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setNumberStart(String numberStart) {
        this.numberStart = numberStart;
    }

    public void setNumberEnd(String numberEnd) {
        this.numberEnd = numberEnd;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
