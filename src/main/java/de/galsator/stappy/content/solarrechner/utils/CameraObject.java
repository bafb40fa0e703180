/*
 * Serializable record of one camera option: a type string, a picture id, an explanation picture
 * and text, and selected and note flags, each with a plain getter and setter. The ints start at 0,
 * the flags at false and the explanation text empty, while type stays null until setType is
 * called.
 */
package de.galsator.stappy.content.solarrechner.utils;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization covers the whole object.
 */
public class CameraObject implements Serializable {
    private String type;
    private int pictureId = 0;
    private int explanationPicture = 0;
    private boolean isSelected = false;
    private boolean hasNote = false;
    private String explanationString = "";

    public String getType() {
        return type;
    }

    public void setType(String t) {
        type = t;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isHasNote() {
        return hasNote;
    }

    public void setHasNote(boolean hasNote) {
        this.hasNote = hasNote;
    }

    public int getExplanationPicture() {
        return explanationPicture;
    }

    public void setExplanationPicture(int explanationPicture) {
        this.explanationPicture = explanationPicture;
    }

    public String getExplanationString() {
        return explanationString;
    }

    public void setExplanationString(String explanationString) {
        this.explanationString = explanationString;
    }

    public int getPictureId() {
        return pictureId;
    }

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }
}
