package com.xd.sdk.utils;

import android.util.DisplayMetrics;

import com.xd.sdk.BaseApplication;

/**
 * Stand-in for the xd SDK's screen metrics helper, read from the application's display metrics.
 */
public final class ScreenScal {

	private ScreenScal() {
	}

	private static DisplayMetrics metrics() {
		return BaseApplication.getContext().getResources().getDisplayMetrics();
	}

	public static int dip2px(float dp) {
		return (int) (dp * metrics().density + 0.5f);
	}

	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	public static int getDPI() {
		return metrics().densityDpi;
	}

	public static float getDensity() {
		return metrics().density;
	}
}
