/*
 * Writes debug lines under a fixed tag, or info lines under a tag the caller chooses, through
 * android.util.Log.
 */
package zty.sdk.utils;

import android.util.Log;

/**
 * Log lines of the SDK.
 */
public class Util_G {
	private static final String TAG = "zty.sdk";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug_i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
