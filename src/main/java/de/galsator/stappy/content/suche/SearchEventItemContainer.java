/*
 * Holds a list of event search results under its own type, which eventItemAvailable subscribes to
 * on the bus.
 */
package de.galsator.stappy.content.suche;

import de.galsator.stappy.core.objects.StappyContentItemContainer;

import java.util.List;

public class SearchEventItemContainer extends StappyContentItemContainer {
    public SearchEventItemContainer(List dataset) {
        super(dataset);
    }
}
