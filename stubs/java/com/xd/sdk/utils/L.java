package com.xd.sdk.utils;

import android.util.Log;

import com.xd.sdk.BaseApplication;

/**
 * Stand-in for the xd SDK's log helper: writes any value to android.util.Log under the tag "L".
 * d, i and w write only while the app's config has Debug set; e always writes (under the given
 * tag, if any), with the stack trace when given a Throwable.
 */
public final class L {

	private static final String TAG = "L";

	private L() {
	}

	public static void d(Object msg) {
		if (BaseApplication.getConfig().Debug)
			Log.d(TAG, String.valueOf(msg));
	}

	public static void i(Object msg) {
		if (BaseApplication.getConfig().Debug)
			Log.i(TAG, String.valueOf(msg));
	}

	public static void w(Object msg) {
		if (BaseApplication.getConfig().Debug)
			Log.w(TAG, String.valueOf(msg));
	}

	public static void e(Object msg) {
		Log.e(TAG, String.valueOf(msg), msg instanceof Throwable ? (Throwable) msg : null);
	}

	public static void e(String tag, Object msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
