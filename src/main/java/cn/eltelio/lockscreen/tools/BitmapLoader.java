/*
 * Static helpers that decode a drawable resource with BitmapFactory in a requested pixel config
 * and, optionally, resize the result.
 */
package cn.eltelio.lockscreen.tools;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes drawable resources in a chosen pixel format, optionally scaled to a size.
 */
public final class BitmapLoader {

	public static Bitmap decode(Resources res, int id, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// BitmapFactory treats this as a preference; the decoder may still choose another config.
		options.inPreferredConfig = config;
		return BitmapFactory.decodeResource(res, id, options);
	}

	public static Bitmap decodeScaled(Resources res, int id, int width, int height, Bitmap.Config config) {
		Bitmap bitmap = decode(res, id, config);
		// A failed decode yields null rather than reaching createScaledBitmap. Scaling uses
		// filtering.
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
