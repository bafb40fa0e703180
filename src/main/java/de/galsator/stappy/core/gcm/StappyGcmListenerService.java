/*
 * Receives push messages, takes a type and URL out of the optional "data" string by plain string
 * stripping rather than JSON parsing, and shows a notification whose icon and tap target depend on
 * that type. onMessageReceived does the parsing and hands title, message, type and url to
 * sendNotification, which builds and posts the notification. Every notification uses the same id,
 * so each new one replaces the one already shown.
 */
package de.galsator.stappy.core.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.WebViewActivity;

public class StappyGcmListenerService extends GcmListenerService {


	public static final int NOTIFICATION_ID = 0;
	private static final String TAG = StappyGcmListenerService.class.getSimpleName();

	@Override
	public void onMessageReceived(String from, Bundle data) {

		String message = data.getString("message");
		String title = data.getString("title");
		// These empty defaults mean a message without "data" takes the final else branch of
		// sendNotification and opens MainActivity.
		String url = "";
		String type = "";
        String tabId = "";

		String dataBundle = data.getString("data");

		if (dataBundle != null) {
			// Example: {"type":"website","url":"x"} loses its braces and is split at the first
			// comma only, giving "type":"website" and "url":"x", so any later commas in the URL
			// stay in the second part.
			String[]dataBundleString = dataBundle.replace("{", "").replace("}", "").split(",", 2);
			String typeString = dataBundleString[0];
			String urlString = dataBundleString[1];

			// Removing the "type":" prefix and then every quote turns "type":"website" into
			// website.
			type = typeString.replace("\"type\":\"", "").replace("\"", "");
			Logger.getLogger().i(TAG, "type: " + type);
			Logger.getLogger().i(TAG, "urlString: " + urlString);
			if (type.equals("website")) {
				url = urlString.replace("\"url\":\"", "").replace(
						"\\/data\\/de.galsator.stappy.detmold", "").replace("\"", "")
						.replace("\\", "");
				Logger.getLogger().i(TAG, "url: " + url);
			}
            tabId = data.getString("tabId", "start");
		}

		sendNotification(title, message, type, url);
	}

	private void sendNotification(String title, String message, String type, String url) {

		int icon;
		Intent intent;
		// A website message whose URL came out empty falls through to the default branch.
		if (type.equals("website") && !url.isEmpty()) {
			icon = R.drawable.icon_menu_left_gewinnspiel;
			intent = new Intent(StappyGcmListenerService.this, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (type.equals("pv")) {
			icon = R.drawable.icon_menu_right_photovoltaik;
			intent = new Intent(StappyGcmListenerService.this, MainActivity.class);
			intent.putExtra("push", type);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			icon = R.drawable.icon_menu_right_opener;
			intent = new Intent(StappyGcmListenerService.this, MainActivity.class);
		}

		// Request code 0 with FLAG_UPDATE_CURRENT makes a newer notification for the same activity
		// overwrite the extras of the earlier pending intent, and FLAG_ONE_SHOT lets it fire only
		// once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(message)
				.setAutoCancel(true)
				.setSound(defaultSoundUri)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setContentIntent(pendingIntent);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
	}
}
