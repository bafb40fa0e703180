/*
 * Splash screen that starts database initialization in the background, fetches options and then
 * opens MainActivity. On an online first start, when no options timestamp is stored, it calls
 * getOptions with true and relies on the GET_OPTIONS_FINISHED_ACTION local broadcast. The receiver
 * for that broadcast starts the update service and opens MainActivity. In every other case it
 * calls getOptions with false, and a thread opens MainActivity after 1.5 seconds, or sooner on a
 * touch.
 */
package de.galsator.stappy.core.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;

import de.galsator.stappy.AppSettings;
import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.core.database.DatabaseHelper;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.networking.DataUpdateIntentService;
import de.galsator.stappy.core.utils.CommonHelper;

public class SplashActivity extends Activity {

  private static final String TAG = SplashActivity.class.getSimpleName();

  private Thread mSplashThread;
  /**
   * elapsedRealtime at the start of a first-run options fetch, used only for timing logs.
   */
  private long tFirstStart;

  public final static String GET_OPTIONS_FINISHED_ACTION = "GET_OPTIONS_FINISHED_ACTION";

  private Context mContext = null;

  /**
   * Registered in onCreate and unregistered in onDestroy; on the finish broadcast it starts the
   * background update check and opens MainActivity.
   */
  private BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals(SplashActivity.GET_OPTIONS_FINISHED_ACTION)) {

        Logger.getLogger().i(TAG,"get options finished in: " + (SystemClock.elapsedRealtime() - tFirstStart));

        // Init and start the background service
        DataUpdateIntentService.startCheckForUpdates(SplashActivity.this, false);

        goToMain();
      }
    }
  };

  private class InitDatabase extends AsyncTask<Object, Object, Object> {

    @Override
    protected String doInBackground(Object... params) {
      Logger.getLogger().d("DatabaseHelper", "InitDatabase::executed");
      // Creating the helper initializes the database
      new DatabaseHelper(mContext);
      return null;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.getLogger().i(TAG, "onCreate");
    setContentView(R.layout.core_splash_activity);
    mContext = this;

    // Runs on a background thread, so the database may still be initializing when MainActivity
    // starts.
    new InitDatabase().execute();

    boolean firstStart = false;
    // An offline device always takes the timed path, even on a first start, because firstStart
    // stays false.
    if (CommonHelper.isDeviceOnline()) {
      SharedPreferences sharedPref = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
      long timestamp_update_options_app = sharedPref.getLong("timestamp_update_options", 0);
      // A stored value of 0, which is also the default when the key is missing, marks a first
      // start.
      if (timestamp_update_options_app == 0) {
        firstStart = true;
      }
    }

    if (firstStart) {
      tFirstStart = SystemClock.elapsedRealtime();

      Logger.getLogger().d("DatabaseHelper", "Splash::checkForUpdates");
      ApiRequest.getInstance().getOptions(mContext, true);

      // Logs the time spent inside the getOptions call.
      Logger.getLogger().i(TAG, "ApiRequest synchronous time: " + (SystemClock.elapsedRealtime() - tFirstStart));
    } else {
      ApiRequest.getInstance().getOptions(mContext, false);
      mSplashThread = new Thread() {
        @Override
        public void run() {
          try {
            // wait needs the thread's own monitor; onTouchEvent notifies the same object to cut
            // the 1.5 s delay short.
            synchronized (this) {
              // Wait given period of time or exit on touch
              wait(1500);
            }
          } catch (InterruptedException ex) {
            Logger.getLogger().e(TAG, ex.getMessage(), ex);
          }

          // Runs on the splash thread after the wait ends, whether it timed out, was notified or
          // was interrupted.
          goToMain();
        }
      };
      mSplashThread.start();
    }

    LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter(GET_OPTIONS_FINISHED_ACTION));
  }

  @Override
  protected void onDestroy() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    Logger.getLogger().i(TAG, "onDestroy");
    super.onDestroy();
  }

  private void goToMain() {
    Intent intent = new Intent();
    intent.setClass(mContext, MainActivity.class);
    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    startActivity(intent);
    // finish removes the splash from the back stack, so Back does not return to it.
    finish();
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.getLogger().i(TAG, "onResume");
  }

  @Override
  protected void onPause() {
    super.onPause();
    Logger.getLogger().i(TAG, "onPause");
  }

  @Override
  public boolean onTouchEvent(MotionEvent evt) {
    // A touch-down wakes the waiting splash thread at once through notifyAll. Any exception is
    // ignored, and returning true consumes every touch event.
    if (evt.getAction() == MotionEvent.ACTION_DOWN) {
      if (mSplashThread != null) {
        try {
          synchronized (mSplashThread) {
            mSplashThread.notifyAll();
          }
        } catch (Exception e) {
        }
      }
    }
    return true;
  }
}
