package de.galsator.stappy.core.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.iid.InstanceIDListenerService;

import de.galsator.stappy.AppSettings;
import de.galsator.stappy.Stappy2Application;

public class StappyInstanceIDListenerService extends InstanceIDListenerService {

	SharedPreferences sharedPreferences = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
	private static final String TAG = StappyInstanceIDListenerService.class.getSimpleName();

	@Override
	public void onTokenRefresh() {
		// The flag is cleared before RegistrationIntentService starts, so it reads false until
		// something sets it again.
		sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();

        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);

	}

}
