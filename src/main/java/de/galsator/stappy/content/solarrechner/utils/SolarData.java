/*
 * Holds the values of one solar calculation in a single lazily created instance: numeric inputs,
 * roof orientation and other roof settings, address, map position, product id, standard and
 * premium results, pictures and existing-PV details. Every caller of getInstance gets the same
 * object, so values set in one place are read back elsewhere until overwritten. Besides plain
 * accessors it maps the roof orientation to compass labels and parses German-formatted numbers.
 */
package de.galsator.stappy.content.solarrechner.utils;

import de.galsator.stappy.core.objects.StappySolarCalculatorResult;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SolarData {
    /**
     * Created on the first getInstance call and never replaced, so all callers share it.
     */
    private static SolarData instance;
    private double jahresstromverbrauch = 0;
    private double strompreis = 0;
    private String verbrauchsprofil = "Ja";
    /**
     * Orientation in degrees, with 0 mapping to "Süd", negative values toward "Ost" and positive
     * toward "West"; the default 50 reads as "Süd-West".
     */
    private int dachausrichtung = 50;
    private int dachneigung = 30;
    private String street = "";
    private String HouseNumber = "";
    private String city = "";
    private int plz = 0;
    private int projectId = 0;
    private StappySolarCalculatorResult resultStandard;
    private StappySolarCalculatorResult resultPremium;
    private int produktid = 1;
    private String json = "";
    /**
     * getPictures returns this same list object, so changes made through it alter the shared data.
     */
    private ArrayList<StappySolarPicture> pictures = new ArrayList<>();
    /**
     * Fixed at 20; the class offers no setter for it.
     */
    private int calcualtionForYears = 20;
    private double latitude = 0.0f;
    private double longitude = 0.0f;
    private float zoom = 0.0f;
    private int hasExistingPv = 0;
    private int isOwner = 0;
    /**
     * Defaults to the moment the instance was created.
     */
    private Date installDate = new Date();
    private String powerOfCurrentPv = "";

    private SolarData() {
    }

    public static SolarData getInstance() {
        if (instance == null)
            instance = new SolarData();
        return instance;
    }

    public double getJahresstromverbrauch() {
        return jahresstromverbrauch;
    }

    public void setJahresstromverbrauch(double jahresstromverbrauch) {
        this.jahresstromverbrauch = jahresstromverbrauch;
    }

    public double getStrompreis() {
        return strompreis;
    }

    public void setStrompreis(double strompreis) {
        this.strompreis = strompreis;
    }

    public String getVerbrauchsprofil() {
        return verbrauchsprofil;
    }

    public void setVerbrauchsprofil(String verbrauchsprofil) {
        this.verbrauchsprofil = verbrauchsprofil;
    }

    public int getDachausrichtung() {
        return dachausrichtung;
    }

    public void setDachausrichtung(int dachausrichtung) {
        this.dachausrichtung = dachausrichtung;
    }

    public int getDachneigung() {
        return dachneigung;
    }

    public void setDachneigung(int dachneigung) {
        this.dachneigung = dachneigung;
    }

    public int getPlz() {
        return plz;
    }

    public void setPlz(int plz) {
        this.plz = plz;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getHouseNumber() {
        return HouseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        HouseNumber = houseNumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    /**
     * Appends to the shared list; duplicates are kept.
     */
    public void addPicture(StappySolarPicture pic) {
        pictures.add(pic);
    }

    public ArrayList<StappySolarPicture> getPictures() {
        return pictures;
    }

    public int getProduktid() {
        return produktid;
    }

    public void setProduktid(int produktid) {
        this.produktid = produktid;
    }

    /**
     * Null until setResultStandard is called; the same holds for the premium result.
     */
    public StappySolarCalculatorResult getResultStandard() {
        return resultStandard;
    }

    public void setResultStandard(StappySolarCalculatorResult resultStandard) {
        this.resultStandard = resultStandard;
    }

    public StappySolarCalculatorResult getResultPremium() {
        return resultPremium;
    }

    public void setResultPremium(StappySolarCalculatorResult resultPremium) {
        this.resultPremium = resultPremium;
    }

    public int getCalcualtionForYears() {
        return calcualtionForYears;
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

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public int hasExistingPv() {
        return hasExistingPv;
    }

    public void setHasExistingPv(int hasExistingPv) {
        this.hasExistingPv = hasExistingPv;
    }

    public int isOwner() {
        return isOwner;
    }

    public void setOwner(int owner) {
        isOwner = owner;
    }

    /**
     * Returns the stored Date object itself, so changing it changes the shared value.
     */
    public Date getInstallDate() {
        return installDate;
    }

    public void setInstallDate(Date installDate) {
        this.installDate = installDate;
    }

    public String getPowerOfCurrentPv() {
        return powerOfCurrentPv;
    }

    public void setPowerOfCurrentPv(String powerOfCurrentPv) {
        this.powerOfCurrentPv = powerOfCurrentPv;
    }

    /**
     * Buckets the orientation into five labels. The boundaries -22, 22 and 67 belong to the bucket
     * above them, while -67 belongs to "Ost". E.g. -67 gives "Ost", -30 "Süd-Ost", -22 and 0
     * "Süd", 22 "Süd-West" and 67 "West".
     */
    public String getDachausrichtungString() {
        if (dachausrichtung <= -67) //Ostausrichtung
            return "Ost";
        else if (dachausrichtung < -22)
            return "Süd-Ost";
        else if (dachausrichtung < 22)
            return "Süd";
        else if (dachausrichtung < 67)
            return "Süd-West";
        else
            return "West";
    }

    /**
     * Uses the same thresholds as getDachausrichtungString and returns the short form, e.g. 30
     * gives "S-W".
     */
    public String getDachausrichtungAbbreviation() {
        if (dachausrichtung <= -67) //Ostausrichtung
            return "O";
        else if (dachausrichtung < -22)
            return "S-O";
        else if (dachausrichtung < 22)
            return "S";
        else if (dachausrichtung < 67)
            return "S-W";
        else
            return "W";
    }

    /**
     * Parses with the German number format, where the comma is the decimal mark and the dot groups
     * thousands, so "1.234,5" gives 1234.5. NumberFormat.parse reads only the leading number, so
     * "12 kWh" gives 12. Text that does not start with a number throws ParseException, which is
     * printed, and 0 is returned.
     */
    public double getDoubleValue(String inputstring) {
        NumberFormat de = NumberFormat.getInstance(Locale.GERMANY);
        Number number = null;
        try {
            number = de.parse(inputstring);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return number == null ? 0 : number.doubleValue();
    }
}
