/*
 * Holds the details of one cinema as Jackson reads them by field name, with unknown keys skipped.
 * Every text field starts as "", so a key the answer leaves out gives an empty string rather than
 * null.
 */
package de.galsator.stappy.content.kino.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import de.galsator.stappy.core.objects.IStappyContentItem;

/**
 * The details of one cinema: name, position as decimal strings, address, phone and website.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KinoDetail implements IStappyContentItem {
    private String id = "";
    private String name = "";
    /**
     * The coordinates stay the decimal text the server sends, so callers parse them themselves. An
     * absent value stays "", and Double.parseDouble("") throws NumberFormatException.
     */
    private String lat = "";
    private String lng = "";
    private String street = "";
    private String zip = "";
    private String city = "";
    private String tel = "";
    private String url = "";
    /**
     * This field is not read from JSON. It stays "" until setCellType chooses how the cinema is
     * drawn.
     */
    @JsonIgnore
    private String cellType = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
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

    public String getTel() {
        return tel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getCellType() {
        return cellType;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    /**
     * Every cinema detail reports category 0.
     */
    @Override
    public long getCategoryId() {
        return 0;
    }
}
