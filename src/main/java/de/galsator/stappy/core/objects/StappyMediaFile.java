/*
 * One image attached to an event. From JSON it reads only the preview URL, the full URL and a
 * content type string. The ids, numeric type and favorite flag are ignored by Jackson and keep -1
 * or false until code sets them. It implements Serializable, as does the event holding it through
 * its item interface.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyMediaFile implements Serializable {

    /**
     * This id and the parentid and catid below are never bound from JSON; -1 signals that code has
     * not set them.
     */
    @JsonIgnore
    private long mediaid = -1L;
    /**
     * Shares the name type with the JSON key that the annotation on contenttype claims; this int
     * is marked ignored and only set from code, so keep the two distinct when renaming.
     */
    @JsonIgnore
    private int type = -1;
    @JsonIgnore
    private long parentid = -1L;
    @JsonIgnore
    private long catid = -1L;
    /**
     * JSON "preview" fills urlThumb and JSON "full" fills urlFull; both default to "" when absent.
     */
    @JsonProperty("preview")
    private String urlThumb = "";
    @JsonProperty("full")
    private String urlFull = "";
    @JsonProperty("type")
    private String contenttype = "";
    /**
     * Local flag only, excluded from JSON binding.
     */
    @JsonIgnore
    private boolean isFavorite = false;

    /**
     * The suppression only silences unused-member warnings and changes no behavior.
     */
    @SuppressWarnings("unused")
    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    @SuppressWarnings("unused")
    public long getMediaid() {
        return mediaid;
    }

    public void setMediaid(long mediaid) {
        this.mediaid = mediaid;
    }

    @SuppressWarnings("unused")
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @SuppressWarnings("unused")
    public long getParentid() {
        return parentid;
    }

    public void setParentid(long parentid) {
        this.parentid = parentid;
    }

    @SuppressWarnings("unused")
    public long getCatid() {
        return catid;
    }

    public void setCatid(long catid) {
        this.catid = catid;
    }

    public String getUrlThumb() {
        return urlThumb;
    }

    @SuppressWarnings("unused")
    public void setUrlThumb(String urlThumb) {
        this.urlThumb = urlThumb;
    }

    public String getUrlFull() {
        return urlFull;
    }

    @SuppressWarnings("unused")
    public void setUrlFull(String urlFull) {
        this.urlFull = urlFull;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
}
