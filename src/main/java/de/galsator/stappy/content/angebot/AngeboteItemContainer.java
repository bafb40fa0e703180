package de.galsator.stappy.content.angebot;

import de.galsator.stappy.core.objects.StappyContentItemContainer;

import java.util.List;

/**
 * A distinct type, so Otto delivers Angebote and Mittagsangebote only to their subscribers.
 */
public class AngeboteItemContainer extends StappyContentItemContainer {

    public AngeboteItemContainer(List dataset) {
        super(dataset);
    }
}
