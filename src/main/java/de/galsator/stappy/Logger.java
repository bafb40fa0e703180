/*
 * Provides one shared logger whose level methods have empty bodies, so calls to them write
 * nothing; only largeLogDebug reaches Android's Log.
 */
package de.galsator.stappy;

import android.util.Log;

public class Logger {
	private static Logger _singleton;

	public static Logger getLogger() {
		if (_singleton == null)
			_singleton = new Logger();
		
		return _singleton;
	}

	public void i(String TAG, String msg) {
	}

	public void i(String TAG, String msg, Throwable thr) {
	}

	public void d(String TAG, String msg) {
	}

	public static void d(String TAG, String msg, Throwable thr) {
	}

	public void e(String TAG, String msg) {
	}

	public void e(String TAG, String msg, Throwable thr) {
	}

	public void v(String TAG, String msg) {
	}

	public void v(String TAG, String msg, Throwable thr) {
	}

	public void w(String TAG, String msg) {
	}

	public void w(String TAG, String msg, Throwable thr) {
	}

	   
    /**
     * Splits content into 4000-character pieces by recursion. Each leading piece is handed to d,
     * and the last piece, at most 4000 characters, goes to Log.d; 9000 characters give two calls
     * to d and one 1000-character Log.d.
     */
    public void largeLogDebug(final String TAG, final String content) {
		if (content.length() > 4000) {
		    d(TAG, content.substring(0, 4000));
		    largeLogDebug(TAG, content.substring(4000));
		} else {
		    Log.d(TAG, content); 
		}
	}
}
