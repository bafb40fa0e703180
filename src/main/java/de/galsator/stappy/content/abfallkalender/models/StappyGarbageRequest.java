package de.galsator.stappy.content.abfallkalender.models;

import java.util.ArrayList;

/**
 * What the garbage calendar screens ask for, shared between them: postal code and street (""
 * until chosen), the chosen waste type codes and the selected tab.
 */
public class StappyGarbageRequest {

    private static StappyGarbageRequest instance = null;

    private String postalCode = "";
    private String street = "";
    private ArrayList<String> types = new ArrayList<String>();
    private int tabPosition = 0;

    private StappyGarbageRequest() {
    }

    public static synchronized StappyGarbageRequest getInstance() {
        if (instance == null) {
            instance = new StappyGarbageRequest();
        }
        return instance;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public ArrayList<String> getTypes() {
        return types;
    }

    /**
     * Keeps a copy, so the caller may go on changing its own list while this one is read.
     */
    public void setTypes(ArrayList<String> types) {
        this.types = new ArrayList<String>(types);
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }
}
