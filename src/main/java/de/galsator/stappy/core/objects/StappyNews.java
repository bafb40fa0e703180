/*
 * Holds one news entry bound by Jackson from a JSON object and exposes it through
 * IStappyContentItem. Ids and the timestamp default to -1, and strings, the category, the verein
 * and the lists default to empty values, so an entry with missing keys still returns non-null
 * values. Fields marked ignored are never read from JSON and are filled only by callers through
 * their setters. getTime formats the stored timestamp on each call.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.galsator.stappylibrary.utils.DateHelper;

import java.util.ArrayList;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so extra server fields do not
 * break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyNews implements IStappyContentItem {

    /**
     * -1 marks an entry whose id was not supplied; an id from JSON overwrites it.
     */
    private long newsid = -1;
    /**
     * Ignoring a field also drops its getter and setter from Jackson binding, so catid and
     * vereinid are never read from or written to JSON; only code calling the setters fills them.
     */
    @JsonIgnore
    private long catid = -1;
    @JsonIgnore
    private long vereinid = -1;
    /**
     * The JSON key type maps here, so renaming the field keeps the wire format, but changing the
     * annotation value changes it.
     */
    @JsonProperty("type")
    private String contenttype = "";
    private String title = "";
    private String subtitle = "";
    private String image = "";
    /**
     * Read from the JSON key background, not imageFull.
     */
    @JsonProperty("background")
    private String imageFull = "";
    private String url = "";
    private String body = "";
    private long timestamp = -1;
    /**
     * Bound to the key kategorie, and starts as an empty category rather than null.
     */
    @JsonProperty("kategorie")
    private StappyCategory categorie = new StappyCategory();
    @JsonProperty("regions")
    private ArrayList<StappyRegion> regions = new ArrayList<StappyRegion>();
    @JsonProperty("verein")
    private StappyVerein verein = new StappyVerein();
    @JsonIgnore
    private int newstype = -1;
    @JsonIgnore
    private String regionlist = "";
    /**
     * Filled from the JSON key images.
     */
    @JsonProperty("images")
    private ArrayList<StappyMediaFile> mediaFiles = new ArrayList<StappyMediaFile>();
    /**
     * Set through the IStappyContentItem setter, never from JSON.
     */
    @JsonIgnore
    private String cellType = "";
    /**
     * These two fields have no initializer, unlike the others, so categoryId starts at 0 and
     * categoryName at null until set.
     */
    @JsonIgnore
    private long categoryId;
    @JsonIgnore
    private String categoryName;


    public long getNewsid() {
        return newsid;
    }

    public void setNewsid(long newsid) {
        this.newsid = newsid;
    }

    public long getCatid() {
        return catid;
    }

    public void setCatid(long catid) {
        this.catid = catid;
    }

    public long getVereinid() {
        return vereinid;
    }

    public void setVereinid(long vereinid) {
        this.vereinid = vereinid;
    }

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public StappyCategory getCategorie() {
        return categorie;
    }

    public void setCategorie(StappyCategory categorie) {
        this.categorie = categorie;
    }

    /**
     * Returns the live list, so changes made by the caller alter this entry.
     */
    public ArrayList<StappyRegion> getRegions() {
        return regions;
    }

    public void setRegions(ArrayList<StappyRegion> regions) {
        this.regions = regions;
    }

    public StappyVerein getVerein() {
        return verein;
    }

    public void setVerein(StappyVerein verein) {
        this.verein = verein;
    }

    public int getNewstype() {
        return newstype;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getRegionlist() {
        return regionlist;
    }

    public void setRegionlist(String regionlist) {
        this.regionlist = regionlist;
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
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    /**
     * @return the timestamp as a short time string
     */
    public String getTime() {
        // The value is formatted on every call, so a later setTimestamp shows up here; the default
        // -1 is passed on unchanged when no timestamp was set.
        return DateHelper.getTimeStringShort(timestamp);
    }

    /**
     * Serves the interface from categoryId, which is kept apart from catid and from the categorie
     * object.
     */
    @Override
    public long getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(long id)
    {
        categoryId = id;
    }

    public String getCategoryName()
    {
        return categoryName;
    }

    public void setCategoryName(String name)
    {
        categoryName = name;
    }
}
