/*
 * Holds the user's name, address, customer number, phone numbers and mail address as plain strings
 * behind getters and setters. Nothing here parses or checks the values, and there is no Jackson
 * binding.
 */
package de.galsator.stappy.core.objects;

/**
 * The user's own contact data, kept in one database row and used for the customer number,
 * inquiries and reports. Every text defaults to "", since the columns kundenNummer and email are
 * NOT NULL and the forms compare against "".
 */
public class StappyUserdata {
    /**
     * Row id; it stays 0, the int default, until set.
     */
    private int id;
    /**
     * The setters do not guard against null, and passing null undoes the "" default. Callers pass
     * "" for an empty value.
     */
    private String vorname = "";
    private String nachname = "";
    private String strasse = "";
    private String hausnr = "";
    private String plz = "";
    private String ort = "";
    /**
     * Kept as text, so leading zeros in a customer number survive.
     */
    private String kundennummer = "";
    private String telefon = "";
    private String email = "";
    private String telefonMobile = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVorname() {
        return vorname;
    }

    public void setVorname(String vorname) {
        this.vorname = vorname;
    }

    public String getNachname() {
        return nachname;
    }

    public void setNachname(String nachname) {
        this.nachname = nachname;
    }

    public String getStrasse() {
        return strasse;
    }

    public void setStrasse(String strasse) {
        this.strasse = strasse;
    }

    public String getHausnr() {
        return hausnr;
    }

    public void setHausnr(String hausnr) {
        this.hausnr = hausnr;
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

    public String getKundennummer() {
        return kundennummer;
    }

    public void setKundennummer(String kundennummer) {
        this.kundennummer = kundennummer;
    }

    public String getTelefon() {
        return telefon;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefonMobile() {
        return telefonMobile;
    }

    public void setTelefonMobile(String telefonMobile) {
        this.telefonMobile = telefonMobile;
    }
}
