/*
 * Models one node of a menu tree that Jackson reads in one pass. "subinfos" holds more options of
 * the same type, parsed recursively to any depth. Server values come in through the annotated
 * fields; the @JsonIgnore fields are written by the app after parsing. stadtInfosId and subinfos
 * have getters only, so after parsing they change only through Jackson or, for subinfos, through
 * the returned list.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * One entry of the Stadtinfo or Stadtwerk menu tree. The server sends "id", "name",
 * "contenttype" (sinfo_kat, sinfo_feed, internal, website, meter_values…, failure_report,
 * pv_calculator, charging_station), "url", "position", "stadtInfosId" and the child list
 * "subinfos"; type and parentid are set when stored. Key, target area, icon and the menu flags are
 * set by the app.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyStadtinfoOption implements IStappyContentItem {
    /**
     * Defaults to 0 rather than -1, so an option without "id" looks like one with id 0.
     */
    @JsonProperty("id")
    private long id = 0L;
    /**
     * Stays -1 until code sets it, so any value from 0 up was set after parsing.
     */
    @JsonIgnore
    private int type = -1;
    @JsonProperty("name")
    private String name = "";
    @JsonProperty("contenttype")
    private String contenttype = "";
    @JsonIgnore
    private long parentid = -1L;
    @JsonProperty("url")
    private String url = "";
    /**
     * Read as an int; it stays 0 when the key is absent.
     */
    @JsonProperty("position")
    private int position = 0;
    /**
     * Has no setter. Jackson writes the field through its annotation; other code can only read it.
     */
    @JsonProperty("stadtInfosId")
    private long stadtInfosId = 0L;
    /**
     * A leaf has an empty list. Each child is a full option with its own subinfos.
     */
    @JsonProperty("subinfos")
    private ArrayList<StappyStadtinfoOption> subinfos = new ArrayList<StappyStadtinfoOption>();
    @JsonIgnore
    private boolean isVerein = false;
    @JsonIgnore
    private boolean active = false;
    @JsonIgnore
    private boolean extended = false;
    @JsonIgnore
    private int iconResource = 0;
    @JsonIgnore
    private String key = "";
    @JsonIgnore
    private String targetArea = "";
    @JsonIgnore
    private String cellType = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public long getParentid() {
        return parentid;
    }

    public void setParentid(long parentid) {
        this.parentid = parentid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getStadtInfosId() {
        return stadtInfosId;
    }

    /**
     * Returns the live list, so adding or removing entries here changes the tree itself.
     */
    public ArrayList<StappyStadtinfoOption> getSubinfos() {
        return subinfos;
    }

    public boolean isVerein() {
        return isVerein;
    }

    public void setIsVerein(boolean isVerein) {
        this.isVerein = isVerein;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isExtended() {
        return extended;
    }

    public void setExtended(boolean extended) {
        this.extended = extended;
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTargetArea() {
        return targetArea;
    }

    public void setTargetArea(String targetArea) {
        this.targetArea = targetArea;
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
     * Returns 0 whatever the values of type, id and parentid.
     */
    @Override
    public long getCategoryId() {
        return 0;
    }
}
