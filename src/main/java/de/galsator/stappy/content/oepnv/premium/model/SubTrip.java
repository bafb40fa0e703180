package de.galsator.stappy.content.oepnv.premium.model;

import de.galsator.stappy.core.objects.IStappyContentItem;

/**
 * One row of the premium route mock-up: a leg shown only by the icon of its means of transport.
 * The first row uses the cell type "route_start"; every other row is a leg row, cell type
 * "route_subtrip", shown by the premium SubTripResultViewHolder.
 */
public class SubTrip implements IStappyContentItem {

    private String cellType = "route_subtrip";
    private int iconResource;

    public SubTrip(int iconResource) {
        this.iconResource = iconResource;
    }

    public SubTrip(String cellType, int iconResource) {
        this.cellType = cellType;
        this.iconResource = iconResource;
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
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
