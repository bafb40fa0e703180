/*
 * Refreshes cached app data in the background, driven by three intent actions that the static
 * start helpers build and hand to this service. A check action reads per-category timestamps from
 * the shared preferences and asks ApiRequest to refetch every category that is stale or has never
 * been stamped. An update action stores the current time for one numbered category, and a reset
 * action zeroes most of those stamps so the next check refetches them. checkForUpdates only reads
 * stamps and never writes them, so a category is requested again on every check until an update
 * action stamps it.
 */
package de.galsator.stappy.core.networking;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import de.galsator.stappy.AppSettings;
import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.core.utils.CommonHelper;

/**
 * As an IntentService, queued intents are handled one at a time on a single worker thread, so a
 * check never overlaps another check or a stamp write made through this service.
 */
public class DataUpdateIntentService extends IntentService {
	/**
	 * Action strings select the branch in onHandleIntent; an intent with any other action is
	 * dropped there without effect.
	 */
	private static final String UPDATE_TIMESTAMPS_ACTION = "UPDATE_TIMESTAMPS_ACTION";
	private static final String RESET_TIMESTAMPS_ACTION = "RESET_TIMESTAMPS_ACTION";
	private static final String CHECK_FOR_UPDATES_ACTION = "CHECK_FOR_UPDATES_ACTION";

	/**
	 * Carries the numeric category for an update action; the number must match a case in
	 * updateTimestamp.
	 */
	private static final String UPDATES_TIMESTAMPS_TYPE_EXTRA = "UPDATES_TIMESTAMPS_TYPE_EXTRA";
	/**
	 * Carries whether the check should also consider the options category.
	 */
	private static final String UPDATES_CHECK_FOR_OPTIONS_EXTRA = "UPDATES_CHECK_FOR_OPTIONS_EXTRA";

	public DataUpdateIntentService() {
		// IntentService uses this name for its worker thread.
		super("DataUpdateIntentService");
	}

	/**
	 * Same as the two-argument variant with checkForOptions set to true.
	 */
	public static void startCheckForUpdates(Context context) {
		Intent intent = new Intent(context, DataUpdateIntentService.class);
		intent.setAction(CHECK_FOR_UPDATES_ACTION);
		intent.putExtra(UPDATES_CHECK_FOR_OPTIONS_EXTRA, true);
		context.startService(intent);
	}
	public static void startCheckForUpdates(Context context, boolean checkForOptions) {
		Intent intent = new Intent(context, DataUpdateIntentService.class);
		intent.setAction(CHECK_FOR_UPDATES_ACTION);
		intent.putExtra(UPDATES_CHECK_FOR_OPTIONS_EXTRA, checkForOptions);
		context.startService(intent);
	}
	/**
	 * An updateType with no matching case in updateTimestamp, such as 7 or 9, is accepted here but
	 * writes nothing later.
	 */
	public static void startUpdateTimestamps(Context context, int updateType) {
		Intent intent = new Intent(context, DataUpdateIntentService.class);
		intent.setAction(UPDATE_TIMESTAMPS_ACTION);
		intent.putExtra(UPDATES_TIMESTAMPS_TYPE_EXTRA, updateType);
		context.startService(intent);
	}
	/**
	 * After this runs, the next check treats each zeroed category as never fetched and requests it
	 * at once.
	 */
	public static void startResetTimestamps(Context context) {
		Intent intent = new Intent(context, DataUpdateIntentService.class);
		intent.setAction(RESET_TIMESTAMPS_ACTION);
		context.startService(intent);
	}
	
	/**
	 * Delegates with the options check turned on.
	 */
	private static void checkForUpdates() {
		checkForUpdates(true);
	}
	// Intervals below are in minutes since the last stored update timestamp
	private static void checkForUpdates(boolean checkForOptions) {
		Logger.getLogger().i(TAG, "checkForUpdates");
		// When the device is offline nothing is read or requested, and the stamps stay as they
		// are.
		if (CommonHelper.isDeviceOnline()) {
			SharedPreferences prefs = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, 0);
			// Captured once so every category below is measured against the same instant.
			long now = System.currentTimeMillis();
			long timestamp_update;
			
			if (checkForOptions) {
				timestamp_update = prefs.getLong("timestamp_update_options", 0);
				if (timestamp_update != 0) {
					// Integer division truncates toward zero: a stamp 719 min 59 s old gives 719,
					// which is below the 720-minute (12 h) limit, while 13 h gives
					// 46800000/1000/60 = 780 and triggers a refetch. A stamp lying in the future
					// yields a negative difference and blocks refetching until the clock passes
					// it.
					long minutes_diff = (now - timestamp_update)/1000/60;
					if (minutes_diff >= 720) {
						ApiRequest.getInstance().getOptions(Stappy2Application.getContext());
					}
				} else {
					// Only the options category uses a different call when never stamped, passing
					// an extra true flag; every other category below makes the same call whether
					// it is new or stale.
					ApiRequest.getInstance().getOptions(Stappy2Application.getContext(), true);
				}
			}
			
			// Stadtwerk options go stale after 60 minutes, much sooner than the 720 minutes for
			// general and stadtinfo options.
			timestamp_update = prefs.getLong("timestamp_update_stadtwerk_options", 0);
			if (timestamp_update != 0) {
				long minutes_diff = (now - timestamp_update)/1000/60;
				if (minutes_diff >= 60) {
					ApiRequest.getInstance().getStadtwerkOptions(Stappy2Application.getContext());
				}
			} else {
				ApiRequest.getInstance().getStadtwerkOptions(Stappy2Application.getContext());
			}

			timestamp_update = prefs.getLong("timestamp_update_stadtinfo_options", 0);
			if (timestamp_update != 0) {
				long minutes_diff = (now - timestamp_update)/1000/60;
				if (minutes_diff >= 720) {
					ApiRequest.getInstance().getStadtinfoOptions(Stappy2Application.getContext());
				}
			} else {
				ApiRequest.getInstance().getStadtinfoOptions(Stappy2Application.getContext());
			}

			// Resource flags switch whole categories off per build; has_vereinsnews gates both the
			// vereine list here and the vereinsnews feed further down, each on its own 180-minute
			// stamp.
			if (Stappy2Application.getContext().getResources().getBoolean(R.bool.has_vereinsnews)) {
				timestamp_update = prefs.getLong("timestamp_update_vereine", 0);
				if (timestamp_update != 0) {
					long minutes_diff = (now - timestamp_update)/1000/60;
					if (minutes_diff >= 180) {
						ApiRequest.getInstance().getVereine(Stappy2Application.getContext());
					}
				} else {
					ApiRequest.getInstance().getVereine(Stappy2Application.getContext());
				}
			}

			// Blog entries are refreshed hourly when the build enables them.
			if (Stappy2Application.getContext().getResources().getBoolean(R.bool.has_blog)) {
				timestamp_update = prefs.getLong("timestamp_update_blog", 0);
				if (timestamp_update != 0) {
					long minutes_diff = (now - timestamp_update)/1000/60;
					if (minutes_diff >= 60) {
						ApiRequest.getInstance().getBlogEntires(Stappy2Application.getContext());
					}
				} else {
					ApiRequest.getInstance().getBlogEntires(Stappy2Application.getContext());
				}
			}

			timestamp_update = prefs.getLong("timestamp_update_start_extra", 0);
			if (timestamp_update != 0) {
				long minutes_diff = (now - timestamp_update)/1000/60;
				if (minutes_diff >= 60) {
					ApiRequest.getInstance().getStartExtra(Stappy2Application.getContext());
				}
			} else {
				ApiRequest.getInstance().getStartExtra(Stappy2Application.getContext());
			}

			// Local news is always checked, with no resource flag, on a 180-minute interval.
			timestamp_update = prefs.getLong("timestamp_update_lokalenews", 0);
			if (timestamp_update != 0) {
				long minutes_diff = (now - timestamp_update)/1000/60;
				if (minutes_diff >= 180) {
					ApiRequest.getInstance().getLokaleNews(Stappy2Application.getContext(), true);
				}
			} else {
				ApiRequest.getInstance().getLokaleNews(Stappy2Application.getContext(), true);
			}

			if (Stappy2Application.getContext().getResources().getBoolean(R.bool.has_nationalnews)) {
				timestamp_update = prefs.getLong("timestamp_update_tickernews", 0);
				if (timestamp_update != 0) {
					long minutes_diff = (now - timestamp_update)/1000/60;
					if (minutes_diff >= 180) {
						ApiRequest.getInstance().getTickerNews(Stappy2Application.getContext(), true);
					}
				} else {
					ApiRequest.getInstance().getTickerNews(Stappy2Application.getContext(), true);
				}
			}

			if (Stappy2Application.getContext().getResources().getBoolean(R.bool.has_vereinsnews)) {
				timestamp_update = prefs.getLong("timestamp_update_vereinsnews", 0);
				if (timestamp_update != 0) {
					long minutes_diff = (now - timestamp_update)/1000/60;
					if (minutes_diff >= 180) {
						ApiRequest.getInstance().getVereinsNews(Stappy2Application.getContext(), true);
					}
				} else {
					ApiRequest.getInstance().getVereinsNews(Stappy2Application.getContext(), true);
				}
			}

			// Events use the longest non-options interval, 360 minutes (6 h).
			timestamp_update = prefs.getLong("timestamp_update_events", 0);
			if (timestamp_update != 0) {
				long minutes_diff = (now - timestamp_update)/1000/60;
				if (minutes_diff >= 360) {
					ApiRequest.getInstance().getEvents(Stappy2Application.getContext(), true);
				}
			} else {
				ApiRequest.getInstance().getEvents(Stappy2Application.getContext(), true);
			}

			// Angebote are checked on every online run and refetched after 60 minutes.
			timestamp_update = prefs.getLong("timestamp_update_angebote", 0);
			if (timestamp_update != 0) {
				long minutes_diff = (now - timestamp_update)/1000/60;
				if (minutes_diff >= 60) {
					ApiRequest.getInstance().getAngebote(Stappy2Application.getContext(), true);
				}
			} else {
				ApiRequest.getInstance().getAngebote(Stappy2Application.getContext(), true);
			}

			// The lunch offers call passes two true flags, both in the stale and the never-stamped
			// case.
			if (Stappy2Application.getContext().getResources().getBoolean(R.bool.has_mittagsangebote)) {
				timestamp_update = prefs.getLong("timestamp_update_mittagsangebote", 0);
				if (timestamp_update != 0) {
					long minutes_diff = (now - timestamp_update)/1000/60;
					if (minutes_diff >= 60) {
						ApiRequest.getInstance().getMittagsangebote(Stappy2Application.getContext(), true, true);
					}
				} else {
					ApiRequest.getInstance().getMittagsangebote(Stappy2Application.getContext(), true, true);
				}
			}

			// Werbung has no resource flag and refreshes hourly.
			timestamp_update = prefs.getLong("timestamp_update_werbung", 0);
			if (timestamp_update != 0) {
				long minutes_diff = (now - timestamp_update)/1000/60;
				if (minutes_diff >= 60) {
					ApiRequest.getInstance().getWerbung(Stappy2Application.getContext());
				}
			} else {
				ApiRequest.getInstance().getWerbung(Stappy2Application.getContext());
			}

			// The garbage filter is fetched only when the build has the garbage calendar.
			if (Stappy2Application.getContext().getResources().getBoolean(R.bool.has_garbage_calendar)) {
				timestamp_update = prefs.getLong("timestamp_update_garbage_filter", 0);
				if (timestamp_update != 0) {
					long minutes_diff = (now - timestamp_update)/1000/60;
					if (minutes_diff >= 60) {
						ApiRequest.getInstance().getGarbageFilter(Stappy2Application.getContext());
					}
				} else {
					ApiRequest.getInstance().getGarbageFilter(Stappy2Application.getContext());
				}
			}

		}
	}

	/**
	 * Static synchronized locks on the class object, so this write and resetTimestamps never
	 * interleave. Each case stamps the current wall-clock time under the preference key that
	 * checkForUpdates reads for that category; an unmatched type creates an editor but never
	 * applies it, so nothing changes.
	 */
	private static synchronized void updateTimestamp(int updateType) {
		Context context = Stappy2Application.getContext();
		SharedPreferences prefs = context.getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, 0);
		SharedPreferences.Editor editor = prefs.edit();

		switch (updateType) {
			case 1:
				editor.putLong("timestamp_update_tickernews", System.currentTimeMillis());
				// apply writes the value to the in-memory preferences at once and to disk
				// asynchronously.
				editor.apply();
				break;
			case 2:
				editor.putLong("timestamp_update_lokalenews", System.currentTimeMillis());
				editor.apply();
				break;
			case 3:
				editor.putLong("timestamp_update_vereinsnews", System.currentTimeMillis());
				editor.apply();
				break;
			case 4:
				editor.putLong("timestamp_update_events", System.currentTimeMillis());
				editor.apply();
				break;				
			case 5:
				editor.putLong("timestamp_update_angebote", System.currentTimeMillis());
				editor.apply();
				break;				
			case 6:
				editor.putLong("timestamp_update_options", System.currentTimeMillis());
				editor.apply();
				break;				
			// The case numbers are not contiguous: 7, 9 and 12 to 14 have no case here.
			case 8:
				editor.putLong("timestamp_update_vereine", System.currentTimeMillis());
				editor.apply();
				break;
			case 10:
				editor.putLong("timestamp_update_stadtinfo_options", System.currentTimeMillis());
				editor.apply();
				break;
			case 11:
				editor.putLong("timestamp_update_start_extra", System.currentTimeMillis());
				editor.apply();
				break;
			case 15:
				editor.putLong("timestamp_update_stadtwerk_options", System.currentTimeMillis());
				editor.apply();
				break;
			case 16:
				editor.putLong("timestamp_update_mittagsangebote", System.currentTimeMillis());
				editor.apply();
				break;
			case 17:
				editor.putLong("timestamp_update_werbung", System.currentTimeMillis());
				editor.apply();
				break;
			case 18:
				editor.putLong("timestamp_update_garbage_filter", System.currentTimeMillis());
				editor.apply();
				break;
			case 19:
				editor.putLong("timestamp_update_blog", System.currentTimeMillis());
				editor.apply();
				break;
		}
	}

	/**
	 * Zeroes nine stamps but leaves the options, stadtinfo options, stadtwerk options, garbage
	 * filter and blog stamps untouched, so those keep their normal intervals. A zero stamp sends
	 * the check into its never-stamped branch.
	 */
	private static synchronized void resetTimestamps() {
		Logger.getLogger().d(TAG, "RESET TIMESTAMPS");
		Context context = Stappy2Application.getContext();
		SharedPreferences prefs = context.getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("timestamp_update_lokalenews", 0);
		editor.putLong("timestamp_update_tickernews", 0);
		editor.putLong("timestamp_update_vereinsnews", 0);
		editor.putLong("timestamp_update_events", 0);
		editor.putLong("timestamp_update_angebote", 0);
		editor.putLong("timestamp_update_mittagsangebote", 0);
		editor.putLong("timestamp_update_vereine", 0);
		editor.putLong("timestamp_update_start_extra", 0);
		editor.putLong("timestamp_update_werbung", 0);
		// A single apply stores all nine zeros together, so a reader sees either none or all of
		// them reset.
		editor.apply();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent is ignored rather than dereferenced.
		if (intent != null) {
			final String action = intent.getAction();

			if (CHECK_FOR_UPDATES_ACTION.equals(action)) {
				// The fallback of true matches the one-argument start helper, so an intent missing
				// the extra behaves as a full check.
				boolean checkForOptions = intent.getBooleanExtra(UPDATES_CHECK_FOR_OPTIONS_EXTRA, true);
				DataUpdateIntentService.checkForUpdates(checkForOptions);
			} else if (UPDATE_TIMESTAMPS_ACTION.equals(action)) {
				// Defaults to the options update type
				int updateType = intent.getIntExtra(UPDATES_TIMESTAMPS_TYPE_EXTRA, 6);
				DataUpdateIntentService.updateTimestamp(updateType);
			} else if (RESET_TIMESTAMPS_ACTION.equals(action)) {
				DataUpdateIntentService.resetTimestamps();
			}
		}
	}
	/**
	 * Declared after its uses, which is valid for a static field referenced inside method bodies.
	 */
	private static final String TAG = "DataUpdateIntentService";
}
