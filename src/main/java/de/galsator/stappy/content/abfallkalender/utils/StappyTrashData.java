/*
 * Holds one user's garbage reminder settings: postal code, street, a notification time, whether to
 * remind on the previous day, and the activated trash types. A new object has empty strings, a
 * time of -1, previousDay false and an empty list.
 */
package de.galsator.stappy.content.abfallkalender.utils;

import java.util.ArrayList;

public class StappyTrashData {

    private String postalCode = "";
    private String street = "";
    private int notificationTime = -1;
    private boolean previousDay = false;
    /**
     * Starts empty so callers can add entries through the getter without setting a list first.
     */
    private ArrayList<String> activatedTrash= new ArrayList<String>();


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

    public int getNotificationTime() {
        return notificationTime;
    }

    public void setNotificationTime(int notificationTime) {
        this.notificationTime = notificationTime;
    }

    public ArrayList<String> getActivatedTrash() {
        return activatedTrash;
    }

    public void setActivatedTrash(ArrayList<String> activatedTrash) {
        // Stores the given list itself, so later changes by the caller show here, and null is kept
        // as is.
        this.activatedTrash = activatedTrash;
    }

    public boolean isPreviousDay() {
        return previousDay;
    }

    public void setPreviousDay(boolean previousDay) {
        this.previousDay = previousDay;
    }
}
