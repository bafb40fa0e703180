/*
 * Represents an owner that is itself a content item and also collects further content items under
 * it. Equality and hashing depend on ownerid alone, so sets or maps of owners merge entries that
 * share an id, whatever their other fields hold.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyOwner implements IStappyContentItem {

    private long ownerid = -1;
    private String name = "";
    private String categoryName = "";
    private long categoryTimestamp;
    private String firmierung = "";
    /**
     * Starts at 0 and is bound from JSON like the other unannotated fields; this class never
     * changes it on its own.
     */
    private int currentItem = 0;
    /**
     * Kept out of JSON and filled only by callers, through setContentItems or by changing the list
     * that getContentItems returns.
     */
    @JsonIgnore
    private ArrayList<IStappyContentItem> contentItems = new ArrayList<IStappyContentItem>();

    @JsonIgnore
    private String cellType = "";

    @JsonIgnore
    private int type = -1;

    public long getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(long ownerid) {
        this.ownerid = ownerid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirmierung() {
        return firmierung;
    }

    public void setFirmierung(String firmierung) {
        this.firmierung = firmierung;
    }

    public ArrayList<IStappyContentItem> getContentItems() {
        return contentItems;
    }

    public void setContentItems(ArrayList<IStappyContentItem> contentItems) {
        this.contentItems = contentItems;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false; the id comparison that follows
        // acts like a plain long ==.
        if (!(o instanceof StappyOwner))
            return false;

        return Long.valueOf(ownerid).equals(Long.valueOf(((StappyOwner) o).getOwnerid()));
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id the way Long.hashCode does, then adds 364, so equal ids give equal
        // hashes as equals requires. For ownerid 5 the fold gives 5 and the hash is 369; for the
        // default -1 the fold gives 0 and the hash is 364.
        return (int) (ownerid ^ (ownerid >>> 32)) + 364;
    }

    @Override
    public String getCellType() {
        return cellType;
    }

    /**
     * Returns categoryTimestamp, which is set through setCategoryTimestamp; there is no
     * setCategoryId.
     */
    @Override
    public long getCategoryId()
    {
        return categoryTimestamp;
    }

    public void setCategoryTimestamp(long ts)
    {
        categoryTimestamp = ts;
    }
    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }
}
