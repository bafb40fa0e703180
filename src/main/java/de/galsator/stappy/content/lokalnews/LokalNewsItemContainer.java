/*
 * Passes a dataset list of local news rows straight to StappyContentItemContainer.
 */
package de.galsator.stappy.content.lokalnews;

import de.galsator.stappy.core.objects.StappyContentItemContainer;

import java.util.List;

public class LokalNewsItemContainer extends StappyContentItemContainer {

    public LokalNewsItemContainer(List dataset) {
        super(dataset);
    }

}
