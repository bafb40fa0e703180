/*
 * Wraps a list of TransportationType entries as one content item, reporting cell type
 * "triptype_picker" unless setCellType replaces it, and category id 0.
 */
package de.galsator.stappy.content.oepnv.premium.model;

import de.galsator.stappy.core.objects.IStappyContentItem;

import java.util.ArrayList;

public class TransportationTypeContainer implements IStappyContentItem {

    private final ArrayList<TransportationType> transportationTypes;
    private String cellType = "triptype_picker";

    public TransportationTypeContainer() {
        this.transportationTypes = new ArrayList<>();
    }

    /**
     * Only appends, so entries keep insertion order and duplicates are kept.
     */
    public void putTransportationType(TransportationType transportationType) {
        transportationTypes.add(transportationType);
    }

    /**
     * Hands out the field itself, so callers that change entries or the list change this
     * container.
     */
    public ArrayList<TransportationType> getTransportationTypes(){
        return  transportationTypes;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    @Override
    public String getCellType() { return cellType; }

    @Override
    public long getCategoryId() {
        return 0;
    }

}
