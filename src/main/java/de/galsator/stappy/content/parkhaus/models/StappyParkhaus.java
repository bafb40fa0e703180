/*
 * Holds the values of one car park as a plain data item that lists can show as a cell. Values
 * enter only through setters and start from fixed defaults: id -1, both capacities 0, every text
 * "". The getters hand back exactly what was stored. No field is derived from another, and no rule
 * ties capacityActual to capacityTotal. Whoever builds the item also sets its cell type, since it
 * starts empty.
 */
package de.galsator.stappy.content.parkhaus.models;

import de.galsator.stappy.core.objects.IStappyContentItem;

/**
 * One car park: position as decimal strings, capacity and free spaces, and its occupancy
 * ("low", "medium" or "high"), which picks the pin colour. The parsers pass JSON texts that may be
 * missing, so every text setter keeps "" for null.
 */
public class StappyParkhaus implements IStappyContentItem {
    /**
     * Stays -1 until setId is called, so -1 marks an item that was built without an id.
     */
    private int id = -1;
    private String name = "";
    private String city = "";
    private String status = "";
    private String latitude = "";
    private String longitude = "";
    /**
     * The two capacities are stored as given. Nothing here bounds capacityActual by capacityTotal
     * or rejects negative numbers.
     */
    private int capacityTotal = 0;
    private int capacityActual = 0;
    private String occupancy = "";
    private String street = "";
    private String zip = "";
    private String phone = "";
    private String openingHoursHtml = "";
    private String ratesHTML = "";
    private String cellType = "";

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
        this.name = name == null ? "" : name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city == null ? "" : city;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status == null ? "" : status;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Kept as text and not parsed. A missing coordinate reads back as "", so a caller that parses
     * it as a number must treat that case as absent.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude == null ? "" : latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude == null ? "" : longitude;
    }

    public int getCapacityTotal() {
        return capacityTotal;
    }

    public void setCapacityTotal(int capacityTotal) {
        this.capacityTotal = capacityTotal;
    }

    public int getCapacityActual() {
        return capacityActual;
    }

    public void setCapacityActual(int capacityActual) {
        this.capacityActual = capacityActual;
    }

    public String getOccupancy() {
        return occupancy;
    }

    /**
     * Stored unchecked: any text is kept, not only the three occupancy words, and an unknown or
     * empty value is passed on as is.
     */
    public void setOccupancy(String occupancy) {
        this.occupancy = occupancy == null ? "" : occupancy;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street == null ? "" : street;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip == null ? "" : zip;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone == null ? "" : phone;
    }

    public String getOpeningHoursHtml() {
        return openingHoursHtml;
    }

    public void setOpeningHoursHtml(String openingHoursHtml) {
        this.openingHoursHtml = openingHoursHtml == null ? "" : openingHoursHtml;
    }

    public String getRatesHTML() {
        return ratesHTML;
    }

    public void setRatesHTML(String ratesHTML) {
        this.ratesHTML = ratesHTML == null ? "" : ratesHTML;
    }

    @Override
    public String getCellType() {
        return cellType;
    }

    @Override
    public void setCellType(String cellType) {
        // Starts as "" and stays so until set, so an item whose cell type was never set reports an
        // empty type.
        this.cellType = cellType == null ? "" : cellType;
    }

    @Override
    public long getCategoryId() {
        // Always 0: a car park carries no category.
        return 0;
    }
}
