/*
 * Static helpers shared across the app, with no instance state. They cover network and emulator
 * checks, date strings, camera access, screen size, list scroll state, storage folders,
 * PNG-to-JPEG conversion, tinted drawables, dp/px conversion and MD5 hex digests. Several methods
 * take their context from Stappy2Application.getContext() instead of a parameter, so the
 * application must be initialised before they run. The one piece of shared state is the static
 * date formatter used by getActualDate. The image and downloads folder methods both choose
 * external storage only when it is mounted read-write, and createImageFile builds on
 * getImagesFolder.
 */
package de.galsator.stappy.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonHelper {
	private static final String TAG = CommonHelper.class.getSimpleName();

	@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "SimplifiableIfStatement"})
	public static boolean isDeviceOnline() {
		ConnectivityManager manager = (ConnectivityManager) Stappy2Application.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, and the null check
		// turns that into offline; isConnected also rejects a network that is only available or
		// still connecting.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public static boolean isRunningOnEmulator() {
		// Any single match on the fingerprint, model or manufacturer text returns true at once,
		// without evaluating the later checks.
		boolean result = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion");

		if (result) {
			return true;
		}

		// This test needs both brand and device to start with "generic"; a device matching only
		// one of them falls through.
		result |= (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));

		if (result) {
			return true;
		}

		// The product must equal the text exactly, and calling equals on the literal keeps a null
		// PRODUCT from throwing.
		result |= "google_sdk".equals(Build.PRODUCT);

		return result;
	}

	/**
	 * Shared by getActualDate; the pattern gives two-digit day and month and a four-digit year
	 * separated by dots, formatted with the default locale.
	 */
	private final static SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");

	public static void logTasks(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The argument caps the returned list at ten tasks.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);

		Logger.getLogger().d(TAG, "context.getPackageName(): " + context.getPackageName());
		for (ActivityManager.RunningTaskInfo task : tasks) {
			String topActivity = task.topActivity.getClassName();
			int numActivities = task.numActivities;
			Logger.getLogger().d(TAG, "topActivity: " + topActivity + ", numActivities: " + numActivities);
		}
	}

	public static String getActualDate() {
		return sdf.format(new Date());
	}

	/**
	 * get instance of the camera
	 *
	 * @return instance of camera. null, if camera not available
	 */
	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open(); // attempt to get a Camera instance
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
		}
		return c; // returns null if camera is unavailable
	}

	public static int getScreenWidth() {
		WindowManager wm = (WindowManager) Stappy2Application.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point outSize = new Point();
		// getSize fills the point in pixels for the current orientation, so width and height swap
		// when the device rotates.
		display.getSize(outSize);
		return outSize.x;
	}

	public static int getScreenHeight() {
		WindowManager wm = (WindowManager) Stappy2Application.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		return outSize.y;
	}

	public static boolean isScrollable(LinearLayoutManager layoutManager, StappyCoreTableAdapter adapter) {
		int itemCount = adapter.getItemCount();
		int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
		// Compares the last fully visible position with the last adapter index. With 10 items and
		// position 7 fully visible, 7 < 9 gives true; with item 9 fully visible it gives false.
		// When nothing is fully visible the position is -1, which is true for a non-empty list and
		// false for an empty one.
		return lastVisiblePosition < itemCount - 1;
	}

	@NonNull
	public static File createImageFile(@NonNull Context context) throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.GERMANY).format(new Date());
		File storageDir = getImagesFolder(context);
		// The result of mkdirs is not checked; the internal-storage folder from getImagesFolder is
		// only created here.
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		// Only a File path is returned; nothing is written to disk.
		return new File(storageDir, timeStamp + ".jpg");
	}

	@NonNull
	public static File getImagesFolder(@NonNull Context context) {
		File filePath = null;
		// A read-only mount passes the readable check but fails the writable one, so it falls back
		// to internal storage. Both branches add a subfolder named after the app name string.
		if (CommonHelper.isExternalStorageReadable() && CommonHelper.isExternalStorageWritable()) {
			// We can read and write the media
			filePath = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
			filePath.mkdirs();
		} else {
			filePath = new File(context.getFilesDir(), context.getString(R.string.app_name));
		}
		return filePath;
	}

    @NonNull
	public static File getDownloadsFolder(@NonNull Context context) {
		File filePath = null;
        // The internal fallback is the same folder getImagesFolder falls back to, so without
        // external storage, images and downloads share one directory.
        if (CommonHelper.isExternalStorageReadable() && CommonHelper.isExternalStorageWritable()) {
            // We can read and write the media
            filePath = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), context.getString(R.string.app_name));
            filePath.mkdirs();
        } else {
            filePath = new File(context.getFilesDir(), context.getString(R.string.app_name));
        }
		return filePath;
    }

	public static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	public static boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) ||
				Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	/**
	 * Only paths containing ".png" are converted. Every ".png" in the path becomes ".jpg" and the
	 * JPEG is written there, leaving the PNG in place. Other paths are returned unchanged without
	 * writing anything. Returns null on an I/O error or if the PNG cannot be decoded.
	 */
	public static String convertPngToJpeg(String inputPath) {
		try {
			// decodeFile returns null rather than throwing when the file is missing or can't be
			// decoded; that null is only checked on the PNG branch.
			Bitmap bmp = BitmapFactory.decodeFile(inputPath);
			if (inputPath.contains(".png")) {
				if (bmp == null) {
					return null;
				}
				// For "/x.png.d/a.png" the target becomes "/x.jpg.d/a.jpg". If that directory
				// doesn't exist, the stream constructor throws FileNotFoundException, an
				// IOException, and the method returns null.
				inputPath = inputPath.replace(".png", ".jpg");
				int quality = 100;
				FileOutputStream fileOutStr = new FileOutputStream(inputPath);
				BufferedOutputStream bufOutStr = new BufferedOutputStream(fileOutStr);
				try {
					bmp.compress(Bitmap.CompressFormat.JPEG, quality, bufOutStr);
					bufOutStr.flush();
				} finally {
					// Closing in finally releases the file even if compress throws. Closing the
					// buffered stream also closes the FileOutputStream beneath it.
					bufOutStr.close();
				}
			}
			return inputPath;
		} catch (IOException exception) {
			Logger.getLogger().e(TAG, exception.getMessage(), exception);
			return null;
		}
	}

	@Nullable
	public static Drawable getColoredDrawable(@NonNull Context context, int drawableResId, int newColor) {
		Drawable d = ContextCompat.getDrawable(context, drawableResId);
		// For each colour channel the result is src * c / 255 + c, capped at 255. With c = 128, a
		// black channel becomes 128 and a white one becomes 255. Alpha is untouched, so the
		// drawable's shape is kept.
		ColorFilter cf = new LightingColorFilter(newColor, newColor);
		if (d != null) {
			// mutate gives this drawable its own state, so the filter does not spread to other
			// drawables loaded from the same resource.
			d = d.mutate();
			d.setColorFilter(cf);
		}
		return d;
	}

	public static int dpToPx(int dp) {
		DisplayMetrics displayMetrics = Stappy2Application.getContext().getResources().getDisplayMetrics();
		// The scale is horizontal dpi over 160. With xdpi 320 the factor is 2, so 10 dp gives 20
		// px.
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}

	public static int pxToDp(int px) {
		DisplayMetrics displayMetrics = Stappy2Application.getContext().getResources().getDisplayMetrics();
		// Both directions round, so a round trip may not match. With factor 1.5, 1 dp gives 2 px,
		// but 2 px gives 1.33, which rounds to 1 dp.
		int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return dp;
	}

	private boolean checkCameraHardware(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	public static final String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
			// The bytes come from the platform default charset.
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder();
			for (byte aMessageDigest : messageDigest) {
				// Masking with 0xFF maps the signed byte to 0–255, so -1 gives "ff" rather than a
				// sign-extended value. Padding turns "a" into "0a", so the 16 digest bytes always
				// yield 32 hex characters.
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2) {
					h = "0" + h;
				}
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when MD5 is unavailable; callers then receive an empty string instead of a
		// digest.
		return "";
	}
}
