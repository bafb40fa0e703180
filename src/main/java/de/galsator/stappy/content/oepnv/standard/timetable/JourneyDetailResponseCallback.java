/*
 * Callback that receives either a loaded journey detail or an error message.
 */
package de.galsator.stappy.content.oepnv.standard.timetable;

import de.galsator.stappy.content.oepnv.standard.model.JourneyDetail;

public interface JourneyDetailResponseCallback {
    void onSuccess(JourneyDetail journeyDetail);
    void onFailure(String errorMessage);
}
