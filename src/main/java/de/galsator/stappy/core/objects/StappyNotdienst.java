/*
 * Jackson fills an instance from one duty-pharmacy object, taking the name, the address split into
 * street, zip and city, the phone and the position. The zip is a string, so leading zeros survive.
 * Implementing IStappyContentItem lets the pharmacy sit in a content list. There the app sets its
 * cell type, and its category id is fixed at 0.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One pharmacy on emergency duty near a position. Unknown keys are ignored, and absent keys
 * leave "". Coordinates are decimal strings, read from "long" and "lati" like the other models.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyNotdienst implements IStappyContentItem {
    /**
     * These fields bind by key name through their setters. An explicit JSON null replaces the ""
     * default with null.
     */
    private String name = "";
    private String street = "";
    private String zip = "";
    private String city = "";
    private String phone = "";
    @JsonProperty("long")
    private String longitude = "";
    @JsonProperty("lati")
    private String latitude = "";
    /**
     * Left out of JSON, so it is "" until setCellType.
     */
    @JsonIgnore
    private String cellType = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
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
        // Constant 0, because a duty pharmacy carries no category.
        return 0;
    }
}
