package de.galsator.stappy.core.objects;

/**
 * One place suggestion of the place search: its place id and its full, primary and secondary
 * texts. The texts are kept as plain strings, so the item stays serializable.
 */
public class StappyPlaceItem implements IStappyContentItem {
    private String placeId = "";
    private String fullText = "";
    private String primaryText = "";
    private String secondaryText = "";
    private String cellType = "";

    public StappyPlaceItem(String placeId, CharSequence fullText, CharSequence primaryText, CharSequence secondaryText) {
        this.placeId = placeId;
        this.fullText = fullText == null ? "" : fullText.toString();
        this.primaryText = primaryText == null ? "" : primaryText.toString();
        this.secondaryText = secondaryText == null ? "" : secondaryText.toString();
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getFullText() {
        return fullText;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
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
        return 0;
    }
}
