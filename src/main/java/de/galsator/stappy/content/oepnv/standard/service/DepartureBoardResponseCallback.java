/*
 * Callback that receives either a parsed departure board or a failure text.
 */
package de.galsator.stappy.content.oepnv.standard.service;

import de.galsator.stappy.content.oepnv.standard.model.DepartureBoard;

public interface DepartureBoardResponseCallback {
    void onSuccess(DepartureBoard departureBoard);
    void onFailure(String responseText); }
