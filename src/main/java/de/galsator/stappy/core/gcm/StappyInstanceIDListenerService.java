/*
 * Reacts to an instance ID token refresh by marking the stored token as not sent and starting
 * RegistrationIntentService.
 */
package de.galsator.stappy.core.gcm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.iid.InstanceIDListenerService;

import de.galsator.stappy.Stappy2Application;

public class StappyInstanceIDListenerService extends InstanceIDListenerService {

	// The default preferences, where RegistrationIntentService writes the flag and MainActivity reads it.
	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Stappy2Application.getContext());
	private static final String TAG = StappyInstanceIDListenerService.class.getSimpleName();

	@Override
	public void onTokenRefresh() {
		// The flag is cleared before the service starts, so it stays false unless something later
		// sets it back.
		sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();

        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);

	}

}
