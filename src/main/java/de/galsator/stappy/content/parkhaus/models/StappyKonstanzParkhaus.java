/*
 * Mutable bean for one parking garage, holding space counts, address parts, descriptive text for
 * opening hours, height and payments, a set of facility flags and a coordinate pair. It has no
 * JSON annotations, so it is filled only through its setters. Booleans default to false, and
 * Strings, including cellType, default to null. Its content-item side reports category 0 and the
 * stored cell type. Its cluster-item side reports a LatLng built from the coordinates, with an
 * empty title and snippet.
 */
package de.galsator.stappy.content.parkhaus.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import de.galsator.stappy.core.objects.IStappyContentItem;

/**
 * Implements a "ParkhausKonstanz" content item
 */
public class StappyKonstanzParkhaus implements IStappyContentItem, ClusterItem {
    /**
     * Total and free counts start at 0 and are kept as given; nothing here makes sure free stays
     * between 0 and the total.
     */
    private long gesamtplatzanzahl;
    private long freiplatzanzahl;
    private String heightString;
    private double latitude;
    private double longitude;
    private boolean womenSpaces = false;
    private boolean handicapSpaces = false;
    private boolean toilet = false;
    private boolean handicapToilet = false;
    private boolean gascar = false;
    private String openingString;
    private String name;
    private String strasse;
    private String plz;
    private String ort;
    /**
     * A String id, compared as text by any caller; the Trier bean uses an int instead.
     */
    private String id;

    private String payments;

    private String schluessel;
    private boolean electricityStation = false;
    private boolean babyWrapping = false;
    /**
     * Defaults to false here; the Trier bean starts the same flag at true.
     */
    private boolean showPrices = false;
    private boolean surveillance = false;
    private boolean intercom = false;
    private boolean staff = false;
    private boolean permanentlyOpen = false; // 24h open

    // variables NOT coming from JSON file
    private String cellType;


    // IStappyContentItem part
    @Override
    public String getCellType() {
        // Yields null until setCellType runs, since the field is never initialised in this class.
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
        // Always 0; this class keeps no category of its own.
        return 0;
    }



    // getter / setter



    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public long getGesamtplatzanzahl() {
        return gesamtplatzanzahl;
    }

    public void setGesamtplatzanzahl(long gesamtplatzanzahl) {
        this.gesamtplatzanzahl = gesamtplatzanzahl;
    }

    public long getFreiplatzanzahl() {
        return freiplatzanzahl;
    }

    public void setFreiplatzanzahl(long freiplatzanzahl) {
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

    public boolean hasGasCar() {
        return gascar;
    }

    public void setGasCar(boolean gasCar) {
        // Stores into gascar; the field spelling does not match the GasCar accessor names.
        this.gascar = gasCar;
    }

    /**
     * Does this content item has defined geo coordinates?
     */
    public boolean hasLocation() {
        // Reports a location unless both coordinates are exactly 0.0. An instance whose
        // setLatitude and setLongitude were never called therefore counts as having none.
        return (latitude != 0.0 || longitude != 0.0);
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

    public String getPayments() {
        return payments;
    }

    public void setPayments(String payments) {
        this.payments = payments;
    }



    public boolean hasElectricityStation() {
        return electricityStation;
    }

    public void setElectricityStation(boolean electricityStation) {
        this.electricityStation = electricityStation;
    }

    public boolean hasSurveillance() {
        return surveillance;
    }

    public void setSurveillance(boolean surveillance) {
        this.surveillance = surveillance;
    }

    public boolean hasBabyWrapping() {
        return babyWrapping;
    }

    public void setBabyWrapping(boolean babyWrapping) {
        this.babyWrapping = babyWrapping;
    }

    public boolean hasStaff() {
        return staff;
    }

    public void setStaff(boolean staff) {
        this.staff = staff;
    }

    public boolean hasIntercom() {
        return intercom;
    }

    public void setIntercom(boolean intercom) {
        this.intercom = intercom;
    }

    public boolean isPermanentlyOpen() {
        return permanentlyOpen;
    }

    public void setPermanentlyOpen(boolean permanentlyOpen) {
        this.permanentlyOpen = permanentlyOpen;
    }

    @Override
    public LatLng getPosition() {
        // Always returns a LatLng, even at 0.0/0.0, so a caller that places markers should test
        // hasLocation first. LatLng keeps latitude within -90..90 and wraps longitude into
        // -180..180, so setting longitude to 200 yields -160.
        return new LatLng(latitude, longitude);
    }

    public boolean isShowPrices() {
        return showPrices;
    }

    public void setShowPrices(boolean showPrices) {
        this.showPrices = showPrices;
    }

    @Override
    public String getTitle() {
        // Both title and snippet are empty strings for every instance.
        return "";
    }

    @Override
    public String getSnippet() {
        return "";
    }

}
