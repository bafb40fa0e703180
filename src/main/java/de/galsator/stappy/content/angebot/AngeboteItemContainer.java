package de.galsator.stappy.content.angebot;

import de.galsator.stappy.core.objects.StappyContentItemContainer;

import java.util.List;

/**
 * A distinct type, so Otto delivers the offers only to the offer and lunch screens; lunch lists
 * come as its subclass MittagsangeboteItemContainer.
 */
public class AngeboteItemContainer extends StappyContentItemContainer {

    public AngeboteItemContainer(List dataset) {
        super(dataset);
    }
}
