/*
 * Category model filled partly from JSON and partly by app code. Jackson sets the id, name,
 * calendar flag and temperature, and fields marked ignored are local state. Identity rests on
 * catid alone: equals and hashCode both use only that value. setTemperature turns a raw numeric
 * string into a display label before storing it.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.galsator.stappy.Logger;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Model-Class representing a Category entry of the stappy-API-response
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyCategory implements IStappyContentItem {
    /**
     * Separate from catid: the interface's getCategoryId returns this int widened to long, not the
     * JSON "id".
     */
    private int categoryId;
    @JsonIgnore
    private int iconResource;
    private String mKey;
    private String mTargetArea;
    /**
     * JSON "id" lands here; -1 means no id was read, and any two categories still at -1 compare
     * equal.
     */
    @JsonProperty("id")
    private long catid = -1L;
    @JsonProperty("name")
    private String name = "";
    private boolean showCalendar = false;
    /**
     * Marked ignored, so this and the following ignored fields are never read from or written to
     * JSON and keep their defaults until code sets them.
     */
    @JsonIgnore
    private int currentItem = 0;
    @JsonIgnore
    private int type = -1;
    @JsonIgnore
    private long timestamp = -1L;
    @JsonIgnore
    private long parentid = -1L;
    @JsonIgnore
    private ArrayList<IStappyContentItem> contentItems = new ArrayList<>();
    @JsonIgnore
    private String cellType = "";

    /**
     * Holds the already formatted label from setTemperature, or "" when nothing usable was given.
     */
    private String temperature = "";
    private int wetterIcon = 0;

    public long getCatid() {
        return catid;
    }

    public void setCatid(long catid) {
        this.catid = catid;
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

    public ArrayList<IStappyContentItem> getContentItems() {
        return contentItems;
    }

    public void setContentItems(ArrayList<IStappyContentItem> contentItems) {
        this.contentItems = contentItems;
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getParentid() {
        return parentid;
    }

    public void setParentid(long parentid) {
        this.parentid = parentid;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares catid only, so categories with the same id but different names are equal; a
        // null argument fails instanceof and gives false.
        if (!(obj instanceof StappyCategory))
            return false;
        else
            return Long.valueOf(this.catid).equals(((StappyCategory) obj).getCatid());
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit catid into an int the way Long.hashCode does, then adds 476; for catid
        // 5 that is 5 ^ 0 + 476 = 481. This stays consistent with equals because both use only
        // catid.
        return (int) (catid ^ (catid >>> 32)) + 476;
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
        return categoryId;
    }

    /**
     * Takes an int, although the interface getter returns long.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getTemperature() {
        return temperature;
    }

    /**
     * Null, empty or unparsable input stores ""; a number is parsed as float, cut toward zero by
     * the int cast and suffixed with °C. For example "21.7" gives 21 and "21°C", and "-3.9" gives
     * -3 and "-3°C".
     */
    public void setTemperature(String temperature) {
        String temperatureString = "";
        if (temperature != null) {
            try {
                if (!temperature.equals("")) {
                    float temperatureFloat = Float.parseFloat(temperature);
                    temperatureString = String.format(Locale.GERMANY, "%d\u00b0C", (int) temperatureFloat);
                }
            } catch (NumberFormatException e) {
                // The parse failure is logged and not rethrown, so the field falls back to "".
                Logger.getLogger().e("StappyCategory", e.getMessage(), e);
            }
        }
        this.temperature = temperatureString;
    }

    public int getWetterIcon() {
        return wetterIcon;
    }

    public void setWetterIcon(int wetterIcon) {
        this.wetterIcon = wetterIcon;
    }

    public boolean isShowCalendar() {
        return showCalendar;
    }

    public void setShowCalendar(boolean showCalendar) {
        this.showCalendar = showCalendar;
    }

    public String getTargetArea() {
        return mTargetArea;
    }

    public void setTargetArea(String mTargetArea) {
        this.mTargetArea = mTargetArea;
    }
}
