/*
 * Holds one offer as Jackson reads it from the API's JSON, together with app-side fields marked
 * @JsonIgnore that only the setters fill: location name and address, region list text, cell type,
 * favorite and voucher flags, and category id and name. Nested JSON objects for category, regions,
 * location and images are bound to their own model types. Through IStappyContentItem the offer
 * exposes a cell type and a category id to code that treats content items alike. The getters
 * return the stored objects and lists themselves, so a change made to a returned list changes this
 * offer.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Jackson model of one offer (Angebot or Mittagsangebot). Unknown keys are ignored, and absent keys
 * leave the defaults shown: "" for strings, -1 for ids and the timestamp, 0 for coupon counts.
 * dateStart and dateEnd are "dd.MM.yyyy" strings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyAngebot implements IStappyContentItem {
    /**
     * Bound from the JSON key "id"; when the key is absent the value stays -1.
     */
    @JsonProperty("id")
    private long angebotid = -1L;
    /**
     * Jackson skips this field, so it stays -1 unless setCatid is called. The category read from
     * the JSON is kept in categorie instead.
     */
    @JsonIgnore
    private long catid = -1L;
    @JsonProperty("ownerid")
    private long ownerid = -1L;
    @JsonProperty("ownername")
    private String ownername = "";
    @JsonProperty("ownerfirmierung")
    private String ownerfirmierung = "";
    /**
     * This field and the other unannotated strings up to phone are bound by property name through
     * their public getter and setter pairs, e.g. the key "title" goes through setTitle.
     */
    private String title = "";
    private String subtitle = "";
    private String image = "";
    /**
     * The JSON key "background" fills imageFull, while "image" fills image.
     */
    @JsonProperty("background")
    private String imageFull = "";
    private String body = "";
    private String body2 = "";
    private String email = "";
    private String phone = "";
    @JsonProperty("contactUrl")
    private String contactUrl = "";
    @JsonProperty("dateStart")
    private String dateStart = "";
    @JsonProperty("dateEnd")
    private String dateEnd = "";
    @JsonProperty("long")
    private String longitude = ""; //the API returns the longitude as "long" and the latitude as "lati"
    @JsonProperty("lati")
    private String latitude = "";
    /**
     * This field has no annotation, so it is bound as "timestamp" through setTimestamp and stays
     * -1 when the key is absent.
     */
    private long timestamp = -1L;
    @JsonProperty("exclusive")
    private boolean exclusive = false;
    /**
     * When neither coupon key is present, both counts stay 0.
     */
    @JsonProperty("maxCoupons")
    private int maxCoupons = 0;
    @JsonProperty("redeemedCoupons")
    private int redeemedCoupons = 0;
    /**
     * Read as a full StappyCategory. Without the key, the empty default instance remains, whose
     * catid is -1.
     */
    @JsonProperty("kategorie")
    private StappyCategory categorie = new StappyCategory();
    /**
     * When the key is absent, this remains an empty list rather than null, so callers can iterate
     * without a null check.
     */
    @JsonProperty("regions")
    private ArrayList<StappyRegion> regions = new ArrayList<>();
    @JsonProperty("location")
    private StappyLocation location = new StappyLocation();
    @JsonProperty("images")
    private ArrayList<StappyMediaFile> mediaFiles = new ArrayList<>();
    @JsonIgnore
    private String locationName = "";
    @JsonIgnore
    private String locationAddress = "";
    /**
     * A display string set by the app, kept apart from the parsed regions list; Jackson never
     * fills it.
     */
    @JsonIgnore
    private String regionlist = "";
    /**
     * Backs the IStappyContentItem cell type. Jackson ignores it, so it stays "" until setCellType
     * is called.
     */
    @JsonIgnore
    private String cellType = "";
    @JsonIgnore
    private boolean isFavorite = false;
    /**
     * Set only by the app (couponing); the detail screen then shows the offer as a voucher.
     */
    @JsonIgnore
    private boolean voucher = false;
    /**
     * A separate value from catid. getCategoryId returns this one, which is 0 until
     * setCategoryId.
     */
    @JsonIgnore
    private long categoryId;
    @JsonIgnore
    private String categoryName = "";

    public long getAngebotid() {
        return angebotid;
    }

    public void setAngebotid(long angebotid) {
        this.angebotid = angebotid;
    }

    public long getCatid() {
        return catid;
    }

    public void setCatid(long catid) {
        this.catid = catid;
    }

    public long getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(long ownerid) {
        this.ownerid = ownerid;
    }

    public String getOwnername() {
        return ownername;
    }

    public String getOwnerfirmierung() {
        return ownerfirmierung;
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

    public String getBody2() {
        return body2;
    }

    public void setBody2(String body2) {
        this.body2 = body2;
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

    public String getRegionlist() {
        return regionlist;
    }

    public void setRegionlist(String regionlist) {
        this.regionlist = regionlist;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Uses the get prefix for a boolean. Because the JSON key is fixed on the field, the accessor
     * name does not decide the binding.
     */
    public boolean getExclusive() {
        return exclusive;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public int getMaxCoupons() {
        return maxCoupons;
    }

    public void setMaxCoupons(int maxCoupons) {
        this.maxCoupons = maxCoupons;
    }

    public int getRedeemedCoupons() {
        return redeemedCoupons;
    }

    public void setRedeemedCoupons(int redeemedCoupons) {
        this.redeemedCoupons = redeemedCoupons;
    }

    /**
     * The getter is isFavorite and the setter is setIsFavorite. The field is ignored by Jackson,
     * so the mismatched names do not affect parsing.
     */
    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean isVoucher() {
        return voucher;
    }

    public void setVoucher(boolean voucher) {
        this.voucher = voucher;
    }

    /**
     * Returns the object read from "kategorie", or the empty default instance. Its id is
     * independent of catid and categoryId, which this class never syncs.
     */
    public StappyCategory getCategorie() {
        return categorie;
    }

    public void setCategorie(StappyCategory categorie) {
        this.categorie = categorie;
    }

    /**
     * Returns the same list instance that this offer holds, not a copy.
     */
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
     * Implements the interface's category id using the categoryId field only. For example, after
     * setCatid(5) on a fresh offer this still returns 0.
     */
    @Override
    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long id) {
        this.categoryId = id;
    }
}
