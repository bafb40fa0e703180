package de.galsator.stappy.core.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;

import de.galsator.stappy.AppSettings;
import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.database.DataAccess;

/**
 * Gets the GCM token of this installation and sends it to the server. The token is kept under
 * "gcmToken" in the app preferences, where the garbage calendar reads it for its reminders.
 * "sentTokenToServer" is written to the default preferences, where MainActivity reads it when the
 * local "registrationComplete" broadcast arrives.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = RegistrationIntentService.class.getSimpleName();

    /**
     * Scope of a GCM token (the value of GoogleCloudMessaging.INSTANCE_ID_SCOPE).
     */
    private static final String GCM_SCOPE = "GCM";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GCM_SCOPE);
            Logger.getLogger().i(TAG, "GCM Registration Token: " + token);

            getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).edit()
                    .putString("gcmToken", token).apply();

            DataAccess.getInstance().sendGCMToken(token);

            defaultPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            Logger.getLogger().e(TAG, "Failed to complete token refresh", e);
            // Cleared so that the next start tries again.
            defaultPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }

        // Tells the UI that the registration has finished, successfully or not.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
