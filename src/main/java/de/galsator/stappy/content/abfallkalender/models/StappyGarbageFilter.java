package de.galsator.stappy.content.abfallkalender.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One waste type of the garbage calendar ("data.enums" of the filter answer): its name, its
 * code as used in the dates answer, its colour ("#RRGGBB") and its type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyGarbageFilter {
    private int id = -1;
    private String name = "";
    private String code = "";
    private String color = "";
    private String type = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
