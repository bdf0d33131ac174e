package cn.eltelio.zqb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The home banner strip that HomeHandler steps one picture further every 4 seconds.
 */
@SuppressWarnings("deprecation")
public final class MyGallery extends Gallery {
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
