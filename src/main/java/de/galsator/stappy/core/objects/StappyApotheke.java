/*
 * Jackson fills an instance from one pharmacy object of the server answer. Fields annotated with
 * @JsonProperty map the keys "id", "background" and "contactUrl" to their Java names, and the
 * other string fields bind by key name through their setters. cellType is never read from JSON;
 * the app sets it through setCellType. Implementing IStappyContentItem lets a pharmacy sit in the
 * same lists as the other content items, which read its cell type and a category id that is fixed
 * at 0.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson model of one pharmacy. Unknown keys are ignored, and absent keys leave "" and -1.
 * Coordinates are decimal strings, read from "long" and "lati" like the other models.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyApotheke implements IStappyContentItem {
    /**
     * The server key "id" lands in apothekenid, and -1 shows that the object carried no id.
     */
    @JsonProperty("id")
    private long apothekenid = -1L;
    private String title = "";
    private String description = "";
    /**
     * An explicit JSON null for a string key replaces the "" default with null, so only absent
     * keys keep "".
     */
    private String body = "";
    private String image = "";
    /**
     * "background" fills imageFull while "image" fills image, so the two are separate values.
     */
    @JsonProperty("background")
    private String imageFull = "";
    private String address = "";
    private String email = "";
    private String phone = "";
    @JsonProperty("contactUrl")
    private String contactUrl = "";
    /**
     * Both coordinates stay strings here, so a caller that needs numbers must parse them and
     * handle "" when the keys were absent.
     */
    @JsonProperty("long")
    private String longitude = "";
    @JsonProperty("lati")
    private String latitude = "";
    /**
     * Excluded from JSON, so it is "" after parsing until the app calls setCellType.
     */
    @JsonIgnore
    private String cellType = "";

    public long getApothekenid() {
        return apothekenid;
    }

    public void setApothekenid(long apothekenid) {
        this.apothekenid = apothekenid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageFull() {
        return imageFull;
    }

    public void setImageFull(String imageFull) {
        this.imageFull = imageFull;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContactUrl() {
        return contactUrl;
    }

    public void setContactUrl(String contactUrl) {
        this.contactUrl = contactUrl;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @Override
    public String getCellType() {
        return cellType;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    @Override
    public long getCategoryId() {
        // Pharmacies carry no category, so this is the constant 0 whatever the answer held.
        return 0;
    }
}
