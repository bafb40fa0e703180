/*
 * Describes one club for lists, details and favorites. Jackson fills the plain fields under their
 * own names, renames the annotated ones and builds the nested "kategorie", "regions" and
 * "location" objects into their own types. The @JsonIgnore fields are written by code after
 * parsing. regionlist, locationName and locationAddress are flat texts beside the nested objects,
 * and nothing in this class keeps them in step. getCategoryId returns 0 whatever catid or the
 * nested category hold.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Jackson model of one club (Verein), like StappyEvent: "id", "name", "subtitle", "image",
 * "background", "body", "email", "phone", "contactUrl", "long", "lati", "kategorie", "regions",
 * "location" and "images". News carry their club under "verein". Absent keys leave "" and -1.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyVerein implements IStappyContentItem {
    /**
     * Read from "id"; stays -1 when the key is absent.
     */
    @JsonProperty("id")
    private long vereinid = -1L;
    /**
     * Never read from the answer. Code sets it, and getCategoryId does not return it.
     */
    @JsonIgnore
    private long catid = -1L;
    /**
     * Has no annotation; Jackson binds it through getName and setName under "name".
     */
    private String name = "";
    private String subtitle = "";
    private String image = "";
    /**
     * Read from "background". The "image" key fills image, a separate field.
     */
    @JsonProperty("background")
    private String imageFull = "";
    private String body = "";
    private String email = "";
    private String phone = "";
    @JsonProperty("contactUrl")
    private String contactUrl = "";
    /**
     * Coordinates come as text from "long" and "lati". A caller must parse them and expect "" when
     * a key was absent.
     */
    @JsonProperty("long")
    private String longitude = "";
    @JsonProperty("lati")
    private String latitude = "";
    /**
     * Flat text filled by code. Setting regions does not update it, and setting it does not update
     * regions.
     */
    @JsonIgnore
    private String regionlist = "";
    /**
     * Filled by code. setLocation leaves it unchanged, so code that replaces location must refresh
     * it as well.
     */
    @JsonIgnore
    private String locationName = "";
    @JsonIgnore
    private String locationAddress = "";
    /**
     * Bound from the German key "kategorie". It starts as an empty category, so getCategorie is
     * not null before parsing or when the key is absent.
     */
    @JsonProperty("kategorie")
    private StappyCategory categorie = new StappyCategory();
    /**
     * Stays an empty list when "regions" is absent.
     */
    @JsonProperty("regions")
    private ArrayList<StappyRegion> regions = new ArrayList<StappyRegion>();
    /**
     * Starts as an empty location, so it stays non-null when the answer has no "location".
     */
    @JsonProperty("location")
    private StappyLocation location = new StappyLocation();
    /**
     * Read from "images"; stays an empty list when absent.
     */
    @JsonProperty("images")
    private ArrayList<StappyMediaFile> mediaFiles = new ArrayList<StappyMediaFile>();
    /**
     * Set by code; it is false after parsing.
     */
    @JsonIgnore
    private boolean isFavorite = false;
    @JsonIgnore
    private String categoryName = "";
    @JsonIgnore
    private String cellType = "";

    public long getVereinid() {
        return vereinid;
    }

    public void setVereinid(long vereinid) {
        this.vereinid = vereinid;
    }

    public long getCatid() {
        return catid;
    }

    public void setCatid(long catid) {
        this.catid = catid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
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

    public String getRegionlist() {
        return regionlist;
    }

    public void setRegionlist(String regionlist) {
        this.regionlist = regionlist;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public StappyCategory getCategorie() {
        return categorie;
    }

    public void setCategorie(StappyCategory categorie) {
        this.categorie = categorie;
    }

    public ArrayList<StappyRegion> getRegions() {
        return regions;
    }

    public void setRegions(ArrayList<StappyRegion> regions) {
        this.regions = regions;
    }

    public StappyLocation getLocation() {
        return location;
    }

    public void setLocation(StappyLocation location) {
        this.location = location;
    }

    public ArrayList<StappyMediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(ArrayList<StappyMediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public String getCellType() {
        return cellType;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    /**
     * Returns the constant 0; neither catid nor categorie is consulted.
     */
    @Override
    public long getCategoryId() {
        return 0;
    }
}
