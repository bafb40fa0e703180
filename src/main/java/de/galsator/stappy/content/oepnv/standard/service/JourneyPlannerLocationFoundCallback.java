/*
 * Callback for a location lookup, getting either the OkHttp call with its IOException or the
 * parsed location container.
 */
package de.galsator.stappy.content.oepnv.standard.service;

import de.galsator.stappy.content.oepnv.standard.model.LocationContainer;

import java.io.IOException;

import okhttp3.Call;

public interface JourneyPlannerLocationFoundCallback {
    void onFailure(Call call, IOException e);
    void onResponse(LocationContainer location) throws IOException;
}
