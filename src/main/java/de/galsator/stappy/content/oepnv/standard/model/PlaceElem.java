/*
 * Plain holder for one place entry: seven string fields, each read and written only through its
 * own getter and setter, with no checks, defaults or derived values, so every field stays null
 * until its setter is called.
 */
package de.galsator.stappy.content.oepnv.standard.model;

public class PlaceElem {

    /**
     * Unlike the other model classes, this class carries no Jackson annotations, so field names
     * are used exactly as written.
     */
    private String name;
    private String omc;
    private String mainPlace;
    private String value;
    private String placeId;
    private String statelessId;
    private String placeInput;

    public String getName() {
        return name;
    }

    public String getOmc() {
        return omc;
    }

    public String getValue() {
        return value;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getMainPlace() {
        return mainPlace;
    }

    public String getStatelessId() {
        return statelessId;
    }

    public String getPlaceInput() {
        return placeInput;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOmc(String omc) {
        this.omc = omc;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setMainPlace(String mainPlace) {
        this.mainPlace = mainPlace;
    }

    public void setStatelessId(String statelessId) {
        this.statelessId = statelessId;
    }

    public void setPlaceInput(String placeInput) {
        this.placeInput = placeInput;
    }
}
