/*
 * Passes its dataset to the superclass; its own type lets Otto route it to the club overview
 * subscriber.
 */
package de.galsator.stappy.content.verein;

import de.galsator.stappy.core.objects.StappyContentItemContainer;

import java.util.List;

public class VereinItemContainer extends StappyContentItemContainer {

    public VereinItemContainer(List dataset) {
        super(dataset);
    }
}
