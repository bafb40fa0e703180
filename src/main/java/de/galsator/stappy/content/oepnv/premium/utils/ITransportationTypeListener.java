/*
 * Callback through which a click on a transportation type is reported to its listener.
 */
package de.galsator.stappy.content.oepnv.premium.utils;

import de.galsator.stappy.content.oepnv.premium.model.TransportationType;

/**
 * Callback interface
 */
public interface ITransportationTypeListener {
    void onTransportationTypeClick(TransportationType type);
}
