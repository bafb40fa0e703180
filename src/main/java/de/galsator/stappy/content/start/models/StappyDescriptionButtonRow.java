/*
 * A start page item that carries the menu entries of one three-button row, which
 * DescriptionViewHolderBinder reads to fill each button. The three buttons start null and are set
 * one by one. All three must be set before the row is bound, since the binder reads icon and title
 * from each without a null check.
 */
package de.galsator.stappy.content.start.models;

import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyMenu;

/**
 * A row of three described buttons (left, center, right) on the start page. The cell type is
 * given at construction.
 */
public class StappyDescriptionButtonRow implements IStappyContentItem {
    private StappyMenu leftButton;
    private StappyMenu centerButton;
    private StappyMenu rightButton;
    private String cellType;

    /**
     * Only the cell type is needed up front. The buttons are filled in afterwards through their
     * setters.
     */
    public StappyDescriptionButtonRow(String cellType) {
        this.cellType = cellType;
    }

    public StappyMenu getLeftButton() {
        return leftButton;
    }

    public void setLeftButton(StappyMenu leftButton) {
        this.leftButton = leftButton;
    }

    public StappyMenu getCenterButton() {
        return centerButton;
    }

    public void setCenterButton(StappyMenu centerButton) {
        this.centerButton = centerButton;
    }

    public StappyMenu getRightButton() {
        return rightButton;
    }

    public void setRightButton(StappyMenu rightButton) {
        this.rightButton = rightButton;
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
        // Always 0: button rows carry no category.
        return 0;
    }
}
