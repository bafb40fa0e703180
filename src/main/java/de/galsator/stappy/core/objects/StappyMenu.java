package de.galsator.stappy.core.objects;

import java.util.ArrayList;

/**
 * Model-Class representing a Menu entry
 */
public class StappyMenu implements IStappyContentItem {
    /**
     * getCategoryId returns this value, not id. It is 0 until setCategoryTimestamp is called.
     */
    private long categoryTimestamp;
    private long id;
    /**
     * Stays null until setCellType, because no constructor takes a cell type.
     */
    private String mCellType;
    /**
     * targetArea and key default to empty strings, so the four-argument constructor leaves them ""
     * rather than null.
     */
    private String mTargetArea = "";
    private String mKey = "";
    private int mOptionType;
    /**
     * Starts false and changes only through setActive.
     */
    private boolean active = false;
    private int position;
    private ArrayList<StappyMenu> subItems = new ArrayList<>();
    /**
     * ids and pins start as empty lists. The seven-argument constructor and the setters replace
     * them with the caller's lists by reference, so later changes to those lists show here.
     */
    private ArrayList<Integer> ids=new ArrayList<>();
    private ArrayList<String> pins=new ArrayList<>();
    private String mTitle;
    private String mIcon;
    /**
     * Set only by the four- and six-argument constructors. It is null for the others until setUrl.
     */
    private String mUrl;

    /**
     * Final with no setter, so the type chosen at construction never changes.
     */
    private final String mType;

    /**
     * Class-Constructor to create simple Menu Entry
     *
     * @param type  Type of the Entry
     * @param title Title of the Entry
     * @param icon  Icon of the Entry
     * @param url   Url of the Entry
     */
    public StappyMenu(String title, String icon, String type, String url) {
        mTitle = title;
        mIcon = icon;
        mType = type;
        mUrl = url;
    }

    /**
     * Class-Constructor to create Menu Entry with target area and key
     *
     * @param type       Type of the Entry
     * @param title      Title of the Entry
     * @param icon       Icon of the Entry
     * @param targetArea Target area of the Entry
     * @param key        Key of the Entry
     */
    public StappyMenu(String title, String icon, String type, String targetArea, String key) {
        mTitle = title;
        mIcon = icon;
        mType = type;
        mTargetArea = targetArea;
        mKey = key;
    }

    /**
     * Class-Constructor to create Menu Entry with target area, key and url
     *
     * @param type       Type of the Entry
     * @param title      Title of the Entry
     * @param icon       Icon of the Entry
     * @param targetArea Target area of the Entry
     * @param key        Key of the Entry
     * @param url        Url of the Entry
     */
    public StappyMenu(String title, String icon, String type, String targetArea, String key, String url) {
        mTitle = title;
        mIcon = icon;
        mType = type;
        mTargetArea = targetArea;
        mKey = key;
        mUrl = url;
    }

    /**
     * Class-Constructor to create Menu Entry with Ids and Pins
     *
     * @param type       Type of the Entry
     * @param title      Title of the Entry
     * @param icon       Icon of the Entry
     * @param targetArea Target area of the Entry
     * @param key        Key of the Entry
     * @param ids        List of Ids
     * @param pins       List of Pins
     */
    public StappyMenu(String title, String icon, String type, String targetArea, String key, ArrayList<Integer> ids, ArrayList<String> pins) {
        mTitle = title;
        mIcon = icon;
        mType = type;
        mTargetArea = targetArea;
        mKey = key;
        // A null argument replaces the empty default with null.
        this.ids = ids;
        this.pins = pins;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String image) {
        mIcon = image;
    }

    @Override
    public String getCellType() {
        return mCellType;
    }

    @Override
    public void setCellType(String cellType) {
        mCellType = cellType;
    }

    @Override
    public long getCategoryId() {
        return categoryTimestamp;
    }

    public void setCategoryTimestamp(long timestamp) {
        categoryTimestamp = timestamp;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getTargetArea() {
        return mTargetArea;
    }

    /**
     * Set the target area of the Entry
     *
     * @param targetArea Target area of the Entry
     */
    public void setTargetArea(String targetArea) {
        mTargetArea = targetArea;
    }

    public int getOptionType() {
        return mOptionType;
    }

    public void setOptionType(int type) {
        mOptionType = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getType() {
        return mType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Get the url of the Entry
     *
     * @return url as {@link String}
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * Set the url of the Entry
     *
     * @param url Url of the Entry
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Returned by reference, so adding to it changes this entry's children.
     */
    public ArrayList<StappyMenu> getSubItems() {
        return subItems;
    }

    public void setSubItems(ArrayList<StappyMenu> subItems) {
        this.subItems = subItems;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    /**
     * Set List of Ids contained in the MenuEntry
     *
     * @param ids List of Ids
     */
    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    /**
     * Get list of Pins for this Menu-Entry
     *
     * @return List of Pins
     */
    public ArrayList<String> getPins() {
        return pins;
    }

    /**
     * Set list of Pins for this Menu-Entry
     *
     * @param pins List of Pins
     */
    public void setPins(ArrayList<String> pins) {
        this.pins = pins;
    }
}
