/*
 * Event model read from JSON. Several API keys are mapped to differently named fields, and the
 * category, regions, location and images are nested objects. Fields marked ignored, such as the
 * location texts, region list, cell type, favorite flag and category id and name, are never bound
 * and must be filled by app code. getTimeStart and getTimeEnd turn the raw timestamps into text
 * through DateHelper.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.galsator.stappylibrary.utils.DateHelper;

import java.util.ArrayList;

/**
 * Extra API keys are skipped instead of aborting deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyEvent implements IStappyContentItem {
    /**
     * JSON "id" is stored as eventid; -1 means the reply had no id.
     */
    @JsonProperty("id")
    private long eventid = -1L;
    /**
     * Has no annotation, so Jackson binds it to "catid" through the getter and setter names; it is
     * separate from the nested categorie and from categoryId.
     */
    private long catid = -1L;
    private String title = "";
    private String subtitle = "";
    private String image = "";

    /**
     * JSON "background" fills imageFull, while the plain "image" key fills image.
     */
    @JsonProperty("background")
    private String imageFull = "";
    private String body = "";
    /**
     * Raw start value from "startdatum_timestamp"; -1 when the key is absent, and getTimeStart
     * forwards it unchanged.
     */
    @JsonProperty("startdatum_timestamp")
    private long timestampStart = -1L;

    /**
     * Kept as the string the API sends; nothing here derives it from or checks it against the
     * timestamps.
     */
    @JsonProperty("date")
    private String date = "";
    @JsonProperty("enddatum_timestamp")
    private long timestampEnd = -1L;
    /**
     * Both coordinates stay strings, and nothing here parses them or checks their range.
     */
    @JsonProperty("long")
    private String longitude = ""; //no typo, the API returns the longitude as "long" and the latitude as "lati"
    @JsonProperty("lati")
    private String latitude = ""; //no typo, the API returns the longitude as "long" and the latitude as "lati"
    private String email = "";
    private String phone = "";
    @JsonProperty("contactUrl")
    private String contactUrl = "";
    @JsonProperty("fb_url")
    private String facebookUrl = "";
    /**
     * The nested "kategorie" object is read as a full StappyCategory, so its "id" becomes that
     * category's catid and its temperature runs through the formatting setter.
     */
    @JsonProperty("kategorie")
    private StappyCategory categorie = new StappyCategory();
    @JsonProperty("regions")
    private ArrayList<StappyRegion> regions = new ArrayList<>();
    @JsonProperty("location")
    private StappyLocation location = new StappyLocation();
    /**
     * Each element of "images" becomes a StappyMediaFile, which binds its own preview, full and
     * type keys.
     */
    @JsonProperty("images")
    private ArrayList<StappyMediaFile> mediaFiles = new ArrayList<>();
    /**
     * Ignored by Jackson and not derived from location in this class; it stays "" until code sets
     * it.
     */
    @JsonIgnore
    private String locationName = "";
    @JsonIgnore
    private String locationAddress = "";

    /**
     * Likewise not built from regions here; whatever code sets is returned as is.
     */
    @JsonIgnore
    private String regionlist = "";

    @JsonIgnore
    private String cellType = "";
    @JsonIgnore
    private boolean isFavorite = false;

    /**
     * Returned by the interface's getCategoryId and independent of catid; it is 0 until
     * setCategoryId is called, and categoryName is null until it is set.
     */
    @JsonIgnore
    private long categoryId;
    @JsonIgnore
    private String categoryName;

    public String getRegionlist() {
        return regionlist;
    }

    public void setRegionlist(String regionlist) {
        this.regionlist = regionlist;
    }

    public long getEventid() {
        return eventid;
    }

    public void setEventid(long eventid) {
        this.eventid = eventid;
    }

    public long getCatid() {
        return catid;
    }

    public void setCatid(long catid) {
        this.catid = catid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public long getTimestampStart() {
        return timestampStart;
    }

    public void setTimestampStart(long timestampStart) {
        this.timestampStart = timestampStart;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getTimestampEnd() {
        return timestampEnd;
    }

    public void setTimestampEnd(long timestampEnd) {
        this.timestampEnd = timestampEnd;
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

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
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

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public ArrayList<StappyMediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(ArrayList<StappyMediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    @Override
    public String getCellType() {
        return cellType;
    }

    @Override
    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long id) {
        this.categoryId = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    /**
     * Get the Time of start for the current event
     *
     * @return As {@link String} formatted String
     */
    public String getTimeStart() {
        // Passes the raw value, including the -1 default when the JSON lacked a start timestamp;
        // handling that case is left to DateHelper.
        return DateHelper.getEventTime(timestampStart);
    }

    /**
     * Get the Time of end for the current event
     *
     * @return As {@link String} formatted String
     */
    public String getTimeEnd() {
        // Same delegation for the end value, which is also -1 when "enddatum_timestamp" was
        // missing.
        return DateHelper.getEventTime(timestampEnd);
    }
}
