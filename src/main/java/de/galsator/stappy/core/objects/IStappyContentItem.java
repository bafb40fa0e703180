/*
 * Shared contract for list items: a settable cell type plus a category id, with every item being
 * Serializable.
 */
package de.galsator.stappy.core.objects;

import java.io.Serializable;

public interface IStappyContentItem extends Serializable {
    String getCellType();

    void setCellType(String cellType);

    long getCategoryId();
}
