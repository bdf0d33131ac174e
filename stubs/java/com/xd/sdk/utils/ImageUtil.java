package com.xd.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the xd SDK's bitmap helpers.
 */
public final class ImageUtil {

	private ImageUtil() {
	}

	/** Decodes a bitmap resource (null when the resource is not a bitmap). */
	public static Bitmap getBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** Scales to width x height; a 0 side follows the other and keeps the aspect ratio. */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (width == 0)
			width = bitmap.getWidth() * height / bitmap.getHeight();
		if (height == 0)
			height = bitmap.getHeight() * width / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
