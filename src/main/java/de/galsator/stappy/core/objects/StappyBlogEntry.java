/*
 * Jackson fills a blog entry, mapping "kategorie" into a StappyCategory, "regions" into a list of
 * StappyRegion and "images" into a list of StappyMediaFile. The fields marked @JsonIgnore hold app
 * state: the blog id, catid, regionlist, the category name, the cell type and a category id.
 * getTime turns the stored seconds into display text through DateHelper on each call. The category
 * id reported to IStappyContentItem callers is a separate field from catid and from the parsed
 * categorie object.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import de.galsator.stappylibrary.utils.DateHelper;

import java.util.ArrayList;

/**
 * Jackson model of one blog entry, like StappyNews: "title", "subtitle", "body", "image",
 * "background", "timestamp" (seconds), "audio" and "video" (urls, "" for none), "kategorie",
 * "regions" and "images". The blog id is generated locally. Absent keys leave "" and -1.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyBlogEntry implements IStappyContentItem {
    /**
     * Ignored by Jackson, so it stays -1 until setBlogid assigns an id.
     */
    @JsonIgnore
    private long blogid = -1L;
    /**
     * catid is separate from categoryId, so setCatid does not change what getCategoryId returns.
     */
    @JsonIgnore
    private long catid = -1L;
    private String title = "";
    private String subtitle = "";
    private String body = "";
    private String image = "";
    @JsonProperty("background")
    private String imageFull = "";
    /**
     * Holds the seconds from "timestamp". getTime passes the value unchanged to DateHelper, so an
     * absent timestamp reaches the formatter as -1.
     */
    private long timestamp = -1L;
    private String audio = "";
    private String video = "";
    /**
     * Not read from JSON. The "regions" key fills the regions list instead, and this string stays
     * "" until setRegionlist.
     */
    @JsonIgnore
    private String regionlist = "";
    /**
     * Starts as an empty StappyCategory, so getCategorie returns an object even when "kategorie"
     * is absent. An explicit JSON null would replace it with null.
     */
    @JsonProperty("kategorie")
    private StappyCategory categorie = new StappyCategory();
    @JsonProperty("regions")
    private ArrayList<StappyRegion> regions = new ArrayList<StappyRegion>();
    /**
     * Starts empty, so an entry without "images" has an empty media list rather than null.
     * setMediaFiles stores the given list reference.
     */
    @JsonProperty("images")
    private ArrayList<StappyMediaFile> mediaFiles = new ArrayList<StappyMediaFile>();
    @JsonIgnore
    private String categoryName = "";
    @JsonIgnore
    private String cellType = "";
    /**
     * The field is a long, but setCategoryId takes an int, so only values in the int range can be
     * set.
     */
    @JsonIgnore
    private long categoryId;

    public long getBlogid() {
        return blogid;
    }

    public void setBlogid(long blogid) {
        this.blogid = blogid;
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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getRegionlist() {
        return regionlist;
    }

    public void setRegionlist(String regionlist) {
        this.regionlist = regionlist;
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
     * The timestamp as a short date text, as news show it.
     */
    public String getTime() {
        // Nothing is cached, so each call formats the current timestamp again and a later
        // setTimestamp shows at once.
        return DateHelper.getTimeStringShort(timestamp);
    }

    /**
     * Returns the value from setCategoryId, not catid; it is 0 until set.
     */
    @Override
    public long getCategoryId() {
        return categoryId;
    }

    /**
     * The int argument widens to long on assignment, so for example 7 is stored as 7L.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
