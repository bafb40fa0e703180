/*
 * Mutable bean for one parking garage, filled only through its setters: an int id and int space
 * counts, address parts, descriptive text, facility flags and coordinates. Compared with the other
 * garage beans it adds elevator, basement and e-bike charger flags, a security text, angleString
 * and isOstallee, and it has no hasLocation check. showPrices starts true here, while the other
 * booleans start false and Strings start null. Its content-item side gives category 0 and the
 * stored cell type. Its cluster-item side gives a LatLng from the coordinates with an empty title
 * and snippet.
 */
package de.galsator.stappy.content.parkhaus.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import de.galsator.stappy.core.objects.IStappyContentItem;

/**
 * Implements a "ParkhausTrier" content item
 */
public class StappyTrierParkhaus implements IStappyContentItem, ClusterItem {
    /**
     * The id is an int, so it tops out at 2147483647 and compares by value, unlike the String ids
     * of the other garage beans.
     */
    private int id;
    /**
     * Space counts are int and start at 0. Setters store them unchecked, so free may exceed total
     * or go negative if a caller passes such values.
     */
    private int gesamtplatzanzahl;
    private int freiplatzanzahl;
    private String heightString;
    private double latitude;
    private double longitude;
    private boolean womenSpaces = false;
    private boolean handicapSpaces = false;
    private boolean toilet = false;
    private boolean handicapToilet = false;
    private boolean elevator = false;
    private boolean permanentlyOpen = false; // 24h open
    private boolean basement = false;
    private String openingString;
    private String name;
    private String strasse;
    private String plz;
    private String ort;
    private String payments;
    private String security;
    private String schluessel;
    private boolean electricityStation = false;
    private boolean eBikeCharger = false;
    /**
     * True by default, so prices count as shown unless setShowPrices(false) is called; the other
     * garage beans default this flag to false.
     */
    private boolean showPrices = true;

    private String angleString; // "Neigungswinkel" (incline angle)
    /**
     * The field name carries the "is" prefix, while its accessors are isOstallee and setOstallee.
     * The setter can assign without this. because its parameter name differs.
     */
    private boolean isOstallee = false;

    // variables NOT coming from JSON file
    private String cellType;


    // IStappyContentItem part
    @Override
    public String getCellType() {
        // Null until setCellType is called, because the field has no initial value.
        return cellType;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    /**
     * Can be used by CONTENTPAGE listing
     */
    @Override
    public long getCategoryId() {
        // Returns 0 for every instance; no category is stored.
        return 0;
    }



    // getter / setter

    public int getId() {
        return id;
    }

    /**
     * Replaces the int id with no check for duplicates or negative values.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getSchluessel() {
        return schluessel;
    }

    public void setSchluessel(String schluessel) {
        this.schluessel = schluessel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStrasse() {
        return strasse;
    }

    public void setStrasse(String strasse) {
        this.strasse = strasse;
    }

    public String getPlz() {
        return plz;
    }

    public void setPlz(String plz) {
        this.plz = plz;
    }

    public String getOrt() {
        return ort;
    }

    public void setOrt(String ort) {
        this.ort = ort;
    }

    public int getGesamtplatzanzahl() {
        return gesamtplatzanzahl;
    }

    public void setGesamtplatzanzahl(int gesamtplatzanzahl) {
        this.gesamtplatzanzahl = gesamtplatzanzahl;
    }

    public int getFreiplatzanzahl() {
        return freiplatzanzahl;
    }

    public void setFreiplatzanzahl(int freiplatzanzahl) {
        this.freiplatzanzahl = freiplatzanzahl;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean hasWomenSpaces() {
        return womenSpaces;
    }

    public void setWomenSpaces(boolean womenSpaces) {
        this.womenSpaces = womenSpaces;
    }

    public boolean hasHandicapSpaces() {
        return handicapSpaces;
    }

    public void setHandicapSpaces(boolean handicapSpaces) {
        this.handicapSpaces = handicapSpaces;
    }

    public boolean hasToilet() {
        return toilet;
    }

    public void setToilet(boolean toilet) {
        this.toilet = toilet;
    }

    public boolean hasHandicapToilet() {
        return handicapToilet;
    }

    public void setHandicapToilet(boolean handicapToilet) {
        this.handicapToilet = handicapToilet;
    }

    public boolean hasElevator() {
        return elevator;
    }

    public void setElevator(boolean elevator) {
        this.elevator = elevator;
    }

    public boolean isPermanentlyOpen() {
        return permanentlyOpen;
    }

    public void setPermanentlyOpen(boolean permanentlyOpen) {
        this.permanentlyOpen = permanentlyOpen;
    }

    public boolean hasBasement() {
        return basement;
    }

    public void setBasement(boolean basement) {
        this.basement = basement;
    }

    public String getOpeningString() {
        return openingString;
    }

    public void setOpeningString(String openingString) {
        this.openingString = openingString;
    }

    public String getHeightString() {
        return heightString;
    }

    public void setHeightString(String heightString) {
        this.heightString = heightString;
    }

    public String getAngleString() {
        return angleString;
    }

    public void setAngleString(String angleString) {
        this.angleString = angleString;
    }

    public String getPayments() {
        return payments;
    }

    public void setPayments(String payments) {
        this.payments = payments;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public boolean hasElectricityStation() {
        return electricityStation;
    }

    public void setElectricityStation(boolean electricityStation) {
        this.electricityStation = electricityStation;
    }

    /**
     * The accessor pair is haseBikeCharger and seteBikeCharger, matching the field eBikeCharger
     * rather than a capitalised name.
     */
    public boolean haseBikeCharger() {
        return eBikeCharger;
    }

    public void seteBikeCharger(boolean eBikeCharger) {
        this.eBikeCharger = eBikeCharger;
    }

    @Override
    public LatLng getPosition() {
        // No hasLocation exists in this class, so an instance whose coordinates were never set is
        // reported at 0.0/0.0. LatLng clamps latitude to -90..90 and wraps longitude, so 190
        // becomes -170.
        return new LatLng(latitude, longitude);
    }

    public boolean isShowPrices() {
        return showPrices;
    }

    public void setShowPrices(boolean showPrices) {
        this.showPrices = showPrices;
    }

    public boolean isOstallee() {
        return isOstallee;
    }

    /**
     * Writes the isOstallee field; the default stays false until this is called.
     */
    public void setOstallee(boolean ostallee) {
        isOstallee = ostallee;
    }

    @Override
    public String getTitle() {
        // Title and snippet are always empty, so the cluster item shows no text of its own.
        return "";
    }

    @Override
    public String getSnippet() {
        return "";
    }
}
