/*
 * Holds a solar calculator result that Jackson binds from JSON, one field per value. A field takes
 * its snake_case key where an annotation names one and its bean property name otherwise. Every
 * number starts at zero and the strings start empty, so absent keys read as 0 or empty. Nothing is
 * computed here: the getters and setters only store and return values. jsonString stays outside
 * JSON binding and is filled only by its setter.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Unknown keys are skipped, so extra result values from the server do not fail parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappySolarCalculatorResult implements Serializable {


    private String verbrauchsprofil = "";
    /**
     * By default Jackson accepts a fractional JSON number for an int field and truncates it, so
     * 4500.7 sent here would be stored as 4500.
     */
    private int jahresstromverbrauch = 0;
    private double strompreis = 0.0;
    private int dachausrichtung = 0;
    private int vertragslaufzeit = 0;
    private int lebensdauer = 0;

    /**
     * The key is gesamtleitung_anlage exactly as written, while the field and its accessors use
     * gesamtleistungAnlage; only the annotation decides the JSON name.
     */
    @JsonProperty("gesamtleitung_anlage")
    private double gesamtleistungAnlage = 0.0;
    /**
     * Unannotated fields such as this one and eigenverbrauch take their JSON key from the bean
     * property name, here jahresertrag.
     */
    private double jahresertrag = 0.0;
    private double eigenverbrauch = 0.0;

    @JsonProperty("kosten_anlage_pro_monat")
    private double kostenAnlageProMonat = 0.0;

    @JsonProperty("vermiedene_emissionen")
    private double vermiedeneEmissionen = 0.0;

    @JsonProperty("ersparnis_vertragslaufzeit")
    private double ersparnisVertragslaufzeit = 0.0;

    /**
     * Read from ersparnis_anlagenlebensdauer_negativ and stored as delivered; this class applies
     * no sign change.
     */
    @JsonProperty("ersparnis_anlagenlebensdauer_negativ")
    private double ersparnisAnlagenlebensdauerNegativ = 0.0;


    /**
     * Kept apart from gesamtleistungAnlage: each comes from its own key, and neither is derived
     * from the other here.
     */
    @JsonProperty("errechnete_gesamtleistung_anlage")
    private double errechneteGesamtleistungAnlage = 0.0;

    @JsonProperty("vermiedene_emissionen_rel")
    private double vermiedeneEmissionenRel = 0.0;

    @JsonProperty("vermiedene_emissionen_batterie_rel")
    private double vermiedeneEmissionenBatterieRel = 0.0;

    @JsonProperty("emissionen_solarstrom")
    private double emissionenSolarstrom = 0.0;

    @JsonProperty("emissionen_energiemix")
    private double emissionenEnergiemix = 0.0;

    @JsonProperty("batterie_entladeenergie")
    private double batterieEntladeenergie = 0.0;

    @JsonProperty("stromautarkie")
    private double stromautarkie = 0.0;

    @JsonProperty("kaufpreis_anlage")
    private double kaufpreisAnlage = 0.0;

    /**
     * These six keys are camelCase, for example optimaleNennleistung and modulAnzahl, unlike the
     * annotated snake_case keys above. A key sent as optimale_nennleistung would be dropped by
     * ignoreUnknown and leave 0.0.
     */
    private double optimaleNennleistung = 0.0;
    private double optimaleSpeicherkapazitaet = 0.0;
    private int modulAnzahl = 0;
    private double tatsachlicheProduktion = 0.0;
    private double produktionModul = 0.0;
    /**
     * autarkie is an int, while stromautarkie is a double read from its own key; the two are
     * stored independently, and neither updates the other.
     */
    private int autarkie = 0;


    /**
     * Excluded from JSON in both directions, so after deserialization it keeps its empty default
     * until setJsonString is called.
     */
    @JsonIgnore
    private String jsonString = "";

    /**
     * Getters and setters only copy values and check no ranges or signs, so negative, zero or very
     * large values pass through as received.
     */
    public double getBatterieEntladeenergie() {
        return batterieEntladeenergie;
    }

    public void setBatterieEntladeenergie(double batterieEntladeenergie) {
        this.batterieEntladeenergie = batterieEntladeenergie;
    }

    public String getVerbrauchsprofil() {
        return verbrauchsprofil;
    }

    public void setVerbrauchsprofil(String verbrauchsprofil) {
        this.verbrauchsprofil = verbrauchsprofil;
    }

    public int getJahresstromverbrauch() {
        return jahresstromverbrauch;
    }

    public void setJahresstromverbrauch(int jahresstromverbrauch) {
        this.jahresstromverbrauch = jahresstromverbrauch;
    }

    public double getStrompreis() {
        return strompreis;
    }

    public void setStrompreis(double strompreis) {
        this.strompreis = strompreis;
    }

    public int getDachausrichtung() {
        return dachausrichtung;
    }

    public void setDachausrichtung(int dachausrichtung) {
        this.dachausrichtung = dachausrichtung;
    }

    public int getVertragslaufzeit() {
        return vertragslaufzeit;
    }

    public void setVertragslaufzeit(int vertragslaufzeit) {
        this.vertragslaufzeit = vertragslaufzeit;
    }

    public int getLebensdauer() {
        return lebensdauer;
    }

    public void setLebensdauer(int lebensdauer) {
        this.lebensdauer = lebensdauer;
    }

    public double getGesamtleistungAnlage() {
        return gesamtleistungAnlage;
    }

    public void setGesamtleistungAnlage(double gesamtleistungAnlage) {
        this.gesamtleistungAnlage = gesamtleistungAnlage;
    }

    public double getJahresertrag() {
        return jahresertrag;
    }

    public void setJahresertrag(double jahresertrag) {
        this.jahresertrag = jahresertrag;
    }

    public double getEigenverbrauch() {
        return eigenverbrauch;
    }

    public void setEigenverbrauch(double eigenverbrauch) {
        this.eigenverbrauch = eigenverbrauch;
    }

    public double getKostenAnlageProMonat() {
        return kostenAnlageProMonat;
    }

    public void setKostenAnlageProMonat(double kostenAnlageProMonat) {
        this.kostenAnlageProMonat = kostenAnlageProMonat;
    }

    public double getVermiedeneEmissionen() {
        return vermiedeneEmissionen;
    }

    public void setVermiedeneEmissionen(double vermiedeneEmissionen) {
        this.vermiedeneEmissionen = vermiedeneEmissionen;
    }

    public double getErsparnisVertragslaufzeit() {
        return ersparnisVertragslaufzeit;
    }

    public void setErsparnisVertragslaufzeit(double ersparnisVertragslaufzeit) {
        this.ersparnisVertragslaufzeit = ersparnisVertragslaufzeit;
    }

    public double getErsparnisAnlagenlebensdauerNegativ() {
        return ersparnisAnlagenlebensdauerNegativ;
    }

    public void setErsparnisAnlagenlebensdauerNegativ(double ersparnisAnlagenlebensdauerNegativ) {
        this.ersparnisAnlagenlebensdauerNegativ = ersparnisAnlagenlebensdauerNegativ;
    }

    public double getErrechneteGesamtleistungAnlage() {
        return errechneteGesamtleistungAnlage;
    }

    public void setErrechneteGesamtleistungAnlage(double errechneteGesamtleistungAnlage) {
        this.errechneteGesamtleistungAnlage = errechneteGesamtleistungAnlage;
    }

    public double getVermiedeneEmissionenRel() {
        return vermiedeneEmissionenRel;
    }

    public void setVermiedeneEmissionenRel(double vermiedeneEmissionenRel) {
        this.vermiedeneEmissionenRel = vermiedeneEmissionenRel;
    }

    public double getVermiedeneEmissionenBatterieRel() {
        return vermiedeneEmissionenBatterieRel;
    }

    public void setVermiedeneEmissionenBatterieRel(double vermiedeneEmissionenBatterieRel) {
        this.vermiedeneEmissionenBatterieRel = vermiedeneEmissionenBatterieRel;
    }

    public double getEmissionenSolarstrom() {
        return emissionenSolarstrom;
    }

    public void setEmissionenSolarstrom(double emissionenSolarstrom) {
        this.emissionenSolarstrom = emissionenSolarstrom;
    }

    public double getEmissionenEnergiemix() {
        return emissionenEnergiemix;
    }

    public void setEmissionenEnergiemix(double emissionenEnergiemix) {
        this.emissionenEnergiemix = emissionenEnergiemix;
    }

    public double getStromautarkie() {
        return stromautarkie;
    }

    public void setStromautarkie(double stromautarkie) {
        this.stromautarkie = stromautarkie;
    }

    public double getKaufpreisAnlage() {
        return kaufpreisAnlage;
    }

    public void setKaufpreisAnlage(double kaufpreisAnlage) {
        this.kaufpreisAnlage = kaufpreisAnlage;
    }

    public double getOptimaleNennleistung() {
        return optimaleNennleistung;
    }

    public void setOptimaleNennleistung(double optimaleNennleistung) {
        this.optimaleNennleistung = optimaleNennleistung;
    }

    public double getOptimaleSpeicherkapazitaet() {
        return optimaleSpeicherkapazitaet;
    }

    public void setOptimaleSpeicherkapazitaet(double optimaleSpeicherkapazitaet) {
        this.optimaleSpeicherkapazitaet = optimaleSpeicherkapazitaet;
    }

    public int getModulAnzahl() {
        return modulAnzahl;
    }

    public void setModulAnzahl(int modulAnzahl) {
        this.modulAnzahl = modulAnzahl;
    }

    public double getTatsachlicheProduktion() {
        return tatsachlicheProduktion;
    }

    public void setTatsachlicheProduktion(double tatsachlicheProduktion) {
        this.tatsachlicheProduktion = tatsachlicheProduktion;
    }

    public double getProduktionModul() {
        return produktionModul;
    }

    public void setProduktionModul(double produktionModul) {
        this.produktionModul = produktionModul;
    }

    public int getAutarkie() {
        return autarkie;
    }

    public void setAutarkie(int autarkie) {
        this.autarkie = autarkie;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
}
