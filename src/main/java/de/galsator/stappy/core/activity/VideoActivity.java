/*
 * Plays a video full screen from the URL in the film_url extra, with standard media controls.
 * After binding the view, it sizes the custom video view and its surface to the display's pixel
 * width and height, starts playback and logs play and pause events. The binding is released in
 * onDestroy.
 */
package de.galsator.stappy.core.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomVideoView;

public class VideoActivity extends AppCompatActivity {

  private static final String TAG = VideoActivity.class.getSimpleName();
  /**
   * Returned by ButterKnife.bind in onCreate and released in onDestroy.
   */
  private Unbinder unbinder;
  @BindView(R.id.trailerVideo)
  CustomVideoView trailerVideo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.core_activity_video);
    unbinder = ButterKnife.bind(this);

    // getExtras returns null when the starting intent has no extras, so callers must supply
    // film_url.
    String url = getIntent().getExtras().getString("film_url");
    trailerVideo.setVideoPath(url);
    MediaController mc = new MediaController(this);
    // Anchoring to the video view places the controls relative to it.
    mc.setAnchorView(trailerVideo);
    trailerVideo.setMediaController(mc);

    // Hides the status bar for full-screen playback.
    getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    DisplayMetrics displaymetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
    // The view and its surface both take the display size in pixels, and the MATCH_PARENT params
    // make it fill its parent.
    trailerVideo.setNewDimension(displaymetrics.widthPixels, displaymetrics.heightPixels);
    trailerVideo.getHolder().setFixedSize(displaymetrics.widthPixels, displaymetrics.heightPixels);
    trailerVideo.setLayoutParams(params);
    trailerVideo.start();

    // The listener only logs; no other state changes on play or pause.
    trailerVideo.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
      @Override
      public void onPlay() {
        Logger.getLogger().d(TAG, "onPlay");
      }

      @Override
      public void onPause() {
        Logger.getLogger().d(TAG, "onPause");
      }
    });
  }

  @Override
  public void onDestroy() {
    // Unbinding before super.onDestroy releases the view references held by the binding.
    unbinder.unbind();

    Logger.getLogger().d(TAG, "onDestroy !!");
    super.onDestroy();
  }
}
