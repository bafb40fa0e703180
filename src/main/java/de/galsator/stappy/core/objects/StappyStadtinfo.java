/*
 * Carries one Stadtinfo place through parsing, display, the map and the favorites store. Jackson
 * binds the annotated fields under their keys, and the plain ones such as url, body or email under
 * their own names through the public getter and setter pairs. Every @JsonIgnore field is filled by
 * app code afterwards. setOpeningHours is the only setter that does more than assign: it links
 * every week and each of its days back to this object. getCategoryId returns 0 whatever catid
 * holds, and snippet has a getter but no setter.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * One Stadtinfo place (authority, shop, charging station, …). DataWorker fills it key by key
 * from the answer; Jackson reads it where a single item comes whole (search hit, "content"):
 * "id", "title", "url", "description", "body", "type", "address", "email", "phone",
 * "objectType", "contactUrl", "long", "lati", "image", "background", "images" and "attributes".
 * "openinghours2" is not bound: the opening hours are built in code, and the list is never null.
 * Absent keys leave "" and -1.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyStadtinfo implements IStappyContentItem {
    /**
     * Stays -1 when the answer carries no "id".
     */
    @JsonProperty("id")
    private long infoid = -1L;
    /**
     * Jackson never reads this field; code sets it. getCategoryId does not return it, so grouping
     * by category id never sees this value.
     */
    @JsonIgnore
    private long catid = -1L;
    /**
     * Bound from "title". The field, getName and setName share one logical name that this
     * annotation renames, so a "name" key in the answer counts as unknown and is dropped.
     */
    @JsonProperty("title")
    private String name = "";
    /**
     * Has no annotation; Jackson finds it through getUrl and setUrl under the key "url".
     */
    private String url = "";
    private String description = "";
    private String body = "";
    private String type = "";
    private String address = "";
    private String email = "";
    private String phone = "";
    private String objectType = "";
    @JsonProperty("contactUrl")
    private String contactUrl = "";
    /**
     * Read from "long" as text. A caller that needs a coordinate must parse it and must expect ""
     * when the key was absent.
     */
    @JsonProperty("long")
    private String longitude = "";
    @JsonProperty("lati")
    private String latitude = "";
    private String image = "";
    /**
     * Read from "background". The "image" key fills image, a separate field.
     */
    @JsonProperty("background")
    private String imageFull = "";
    /**
     * Read from "images". Stays an empty list when the key is absent.
     */
    @JsonProperty("images")
    private ArrayList<StappyMediaFile> mediaFiles = new ArrayList<StappyMediaFile>();
    @JsonProperty("attributes")
    private ArrayList<StappyAttribute> attributes = new ArrayList<StappyAttribute>();
    /**
     * Each week and each of its days points back to the Stadtinfo it belongs to, because the
     * database takes their infoid and catid from there.
     */
    @JsonIgnore
    private ArrayList<StappyStadtInfoWeeklyOpeningHours> openingHours = new ArrayList<StappyStadtInfoWeeklyOpeningHours>();
    /**
     * Jackson never reads this field. It starts as an empty category, so getCategorie does not
     * return null before code sets one.
     */
    @JsonIgnore
    private StappyCategory categorie = new StappyCategory();
    @JsonIgnore
    private String categoryName = "";
    /**
     * Today's opening time as shown, "" without opening hours.
     */
    @JsonIgnore
    private String timeString = "";
    @JsonIgnore
    private boolean isOpen = false;
    @JsonIgnore
    private boolean isFavorite = false;
    /**
     * False for items that are not stored, such as a waste-calendar detail.
     */
    @JsonIgnore
    private boolean canBeFavorite = true;
    /**
     * Name of the drawable used as the map pin.
     */
    @JsonIgnore
    private String pinImage = "";
    /**
     * Has no setter and nothing here writes it, so getSnippet returns "".
     */
    @JsonIgnore
    private String snippet = "";
    @JsonIgnore
    private String cellType = "";

    public long getInfoid() {
        return infoid;
    }

    public void setInfoid(long infoid) {
        this.infoid = infoid;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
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

    public ArrayList<StappyMediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(ArrayList<StappyMediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    public ArrayList<StappyAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(ArrayList<StappyAttribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * Returns the stored list itself. Weeks or days added through it do not get the back-link that
     * setOpeningHours sets.
     */
    public ArrayList<StappyStadtInfoWeeklyOpeningHours> getOpeningHours() {
        return openingHours;
    }

    public StappyCategory getCategorie() {
        return categorie;
    }

    public void setCategorie(StappyCategory categorie) {
        this.categorie = categorie;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean getCanBeFavorite() {
        return canBeFavorite;
    }

    public void setCanBeFavorite(boolean canBeFavorite) {
        this.canBeFavorite = canBeFavorite;
    }

    public String getPinImage() {
        return pinImage;
    }

    public void setPinImage(String pinImage) {
        this.pinImage = pinImage;
    }

    public String getSnippet() {
        return snippet;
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
     * Returns the constant 0 and never catid, so any code grouping by this id puts every Stadtinfo
     * in group 0.
     */
    @Override
    public long getCategoryId() {
        return 0;
    }

    /**
     * Stores the list as passed, without copying, and then wires the back-references. The list
     * must not be null: the field is assigned first, and the loop then throws a
     * NullPointerException.
     */
    public void setOpeningHours(ArrayList<StappyStadtInfoWeeklyOpeningHours> openingHours) {
        this.openingHours = openingHours;
        // Example: two weeks holding seven and three days lead to 2 + 10 = 12 back-link
        // assignments, all pointing at this object.
        for (StappyStadtInfoWeeklyOpeningHours week : openingHours) {
            week.setStappyStadtinfo(this);
            // Days added to a week after this call keep their previous Stadtinfo, by default an
            // empty one whose infoid is -1.
            for (StappyStadtinfoOpeningHours hours : week.getHourses()) {
                hours.setStappyStadtinfo(this);
            }
        }
    }
}
