package de.galsator.stappy.content.mittagstisch;

import de.galsator.stappy.content.angebot.AngeboteItemContainer;

import java.util.List;

/**
 * The lunch offers (grouped or single list). Otto hands it to every AngeboteItemContainer
 * subscriber, so the offer and lunch screens tell their own lists apart by this type.
 */
public class MittagsangeboteItemContainer extends AngeboteItemContainer {

    public MittagsangeboteItemContainer(List dataset) {
        super(dataset);
    }
}
