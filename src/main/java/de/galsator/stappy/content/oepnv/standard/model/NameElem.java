/*
 * Mutable holder for name fields, a stop id, x and y as strings, and address parts. Street name
 * and house number start as empty strings rather than null, so callers can join them without null
 * checks. Every other field stays null until its setter runs.
 */
package de.galsator.stappy.content.oepnv.standard.model;

public class NameElem {
    private String nameInput;
    private String value;
    private String stopID;
    /**
     * The coordinates are kept as unparsed strings, and nothing in this class converts them.
     */
    private String x;
    private String y;
    private String stateless;
    private String streetName = "";
    private String houseNumber = "";
    private String omc;

    public String getNameInput() {
        return nameInput;
    }

    public void setNameInput(String nameInput) {
        this.nameInput = nameInput;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStopID() {
        return stopID;
    }

    public void setStopID(String stopID) {
        this.stopID = stopID;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getStateless() {
        return stateless;
    }

    public void setStateless(String stateless) {
        this.stateless = stateless;
    }

    public void setStreetName(String street) {
        this.streetName = street;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setOmc(String omc) {
        this.omc = omc;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getOmc() {
        return omc;
    }
}
