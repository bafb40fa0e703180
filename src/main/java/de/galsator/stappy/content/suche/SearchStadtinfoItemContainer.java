/*
 * Holds a list of city info search results under its own type, which stadtinfoItemAvailable
 * subscribes to on the bus.
 */
package de.galsator.stappy.content.suche;

import de.galsator.stappy.core.objects.StappyContentItemContainer;

import java.util.List;

public class SearchStadtinfoItemContainer extends StappyContentItemContainer {
    public SearchStadtinfoItemContainer(List dataset) {
        super(dataset);
    }
}
