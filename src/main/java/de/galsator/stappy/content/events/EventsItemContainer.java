/*
 * Typed wrapper around an events dataset, so bus subscribers can select event results by this
 * class.
 */
package de.galsator.stappy.content.events;

import de.galsator.stappy.core.objects.StappyContentItemContainer;

import java.util.List;

public class EventsItemContainer extends StappyContentItemContainer {

    public EventsItemContainer(List dataset) {
        super(dataset);
    }

}
