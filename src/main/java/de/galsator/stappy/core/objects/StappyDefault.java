/*
 * Content item built in code rather than from JSON. It carries a title, subtitle, image and cell
 * type, and what getCategoryId returns is the timestamp given to setCategoryTimestamp.
 */
package de.galsator.stappy.core.objects;

public class StappyDefault implements IStappyContentItem {
    /**
     * Serves as the category id for the interface; it stays 0 until setCategoryTimestamp is
     * called.
     */
    private long categoryTimestamp;
    private String mImage;
    private String mSubtitle;
    private long timestamp;
    private int type;
    private String mCellType;
    private String mTitle;

    /**
     * Leaves the title null; use the two-argument constructor or setTitle to give one.
     */
    public StappyDefault(String cellType) {
        mCellType = cellType;
    }

    public StappyDefault(String title, String cellType) {
        mTitle = title;
        mCellType = cellType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getImage() {
        return mImage;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public void setImage(String image) {
        mImage = image;
    }

    @Override
    public String getCellType() {
        return mCellType;
    }

    @Override
    public long getCategoryId() {
        return categoryTimestamp;
    }

    public void setCategoryTimestamp(long timestamp) {
        categoryTimestamp = timestamp;
    }

    @Override
    public void setCellType(String cellType) {
        mCellType = cellType;
    }
}
