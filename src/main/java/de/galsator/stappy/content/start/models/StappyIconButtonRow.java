package de.galsator.stappy.content.start.models;

import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyMenu;

import java.util.ArrayList;

/**
 * The row of icon buttons on the start page, one per start icon menu entry, in the order added.
 * The cell type is given at construction.
 */
public class StappyIconButtonRow implements IStappyContentItem {
    private ArrayList<StappyMenu> buttons = new ArrayList<StappyMenu>();
    private String cellType;

    public StappyIconButtonRow(String cellType) {
        this.cellType = cellType;
    }

    public ArrayList<StappyMenu> getButtons() {
        return buttons;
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

    public void addButton(StappyMenu button) {
        buttons.add(button);
    }
}
