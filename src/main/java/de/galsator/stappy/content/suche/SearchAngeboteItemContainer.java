/*
 * Holds a list of offer search results under its own type, which angebotItemAvailable subscribes
 * to on the bus.
 */
package de.galsator.stappy.content.suche;

import de.galsator.stappy.core.objects.StappyContentItemContainer;

import java.util.List;

public class SearchAngeboteItemContainer extends StappyContentItemContainer {
    public SearchAngeboteItemContainer(List dataset) {
        super(dataset);
    }
}
