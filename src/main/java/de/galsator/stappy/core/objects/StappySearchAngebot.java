/*
 * Jackson fills an instance from one offer object, mapping "kategorie" into a StappyCategory,
 * "location" into a StappyLocation and "images" into a list of StappyMediaFile. The fields marked
 * @JsonIgnore hold app state: the favorite and voucher flags, the cell type, and a category id and
 * name. The category id and name are kept apart from the parsed categorie object. getCategoryId
 * returns that separate id, which is 0 until setCategoryId is called, so grouping by category
 * depends on the app setting it.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * One offer as the server search and the single-offer request send it. It carries the same keys as
 * StappyAngebot, but keeps its location and category as objects, and adds the url of the full
 * item. It is not a StappyAngebot, so the detail screen shows it through its own branch. Absent
 * keys leave "" and -1.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappySearchAngebot implements IStappyContentItem {
    /**
     * The server "id" lands in angebotid, and -1 shows that the key was absent.
     */
    @JsonProperty("id")
    private long angebotid = -1L;
    private String title = "";
    private String subtitle = "";
    private String image = "";
    private String body = "";
    private String body2 = "";
    private String email = "";
    private String phone = "";
    @JsonProperty("contactUrl")
    private String contactUrl = "";
    @JsonProperty("url")
    private String url = "";
    /**
     * Kept as the raw string. Nothing here parses it, so checking its format is left to callers.
     */
    @JsonProperty("dateEnd")
    private String dateEnd = "";
    @JsonProperty("exclusive")
    private boolean exclusive = false;
    /**
     * Nothing here keeps redeemedCoupons at or below maxCoupons. With maxCoupons 10 and
     * redeemedCoupons 3, a caller computing the rest gets 7, and both counts are 0 when their keys
     * are absent.
     */
    @JsonProperty("maxCoupons")
    private int maxCoupons = 0;
    @JsonProperty("redeemedCoupons")
    private int redeemedCoupons = 0;
    /**
     * The empty default objects let getCategorie and getLocation return objects when the keys are
     * absent. An explicit JSON null still replaces them with null.
     */
    @JsonProperty("kategorie")
    private StappyCategory categorie = new StappyCategory();
    @JsonProperty("location")
    private StappyLocation location = new StappyLocation();
    /**
     * Starts empty, so an offer without "images" has no media files rather than a null list.
     */
    @JsonProperty("images")
    private ArrayList<StappyMediaFile> mediaFiles = new ArrayList<>();
    @JsonIgnore
    private String cellType = "";
    /**
     * Ignored by Jackson and false after parsing, and only setIsFavorite changes it.
     */
    @JsonIgnore
    private boolean isFavorite = false;
    /**
     * Also app state: false after parsing until setVoucher.
     */
    @JsonIgnore
    private boolean voucher = false;
    /**
     * No initializer, so it is 0 until setCategoryId. It is independent of categorie.
     */
    @JsonIgnore
    private long categoryId;
    /**
     * Stays "" until setCategoryName, whatever name the parsed categorie holds.
     */
    @JsonIgnore
    private String categoryName = "";

    public long getAngebotid() {
        return angebotid;
    }

    public void setAngebotid(long angebotid) {
        this.angebotid = angebotid;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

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

    public StappyCategory getCategorie() {
        return categorie;
    }

    public void setCategorie(StappyCategory categorie) {
        this.categorie = categorie;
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

    public boolean isVoucher() {
        return voucher;
    }

    public void setVoucher(boolean voucher) {
        this.voucher = voucher;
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

    @Override
    public long getCategoryId() {
        // Returns the app-set categoryId, not an id from the parsed categorie object.
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }
}
