package cn.eltelio.zqb.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xd.sdk.utils.ScreenScal;

/**
 * One screenshot in a detail page's picture strip, sized to getItemWidth() x getItemHeight().
 */
final class ImageItemView extends ImageView {
	ImageItemView(Context context) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(getItemWidth(), getItemHeight()));
		int padding = ScreenScal.dip2px(4.0F);
		setPadding(padding, padding, padding, padding);
		setScaleType(ScaleType.FIT_CENTER);
	}

	/** Two fifths of the screen width. */
	static int getItemWidth() {
		return ScreenScal.getScreenWidth() * 2 / 5;
	}

	/** A portrait screenshot: five thirds of the width. */
	static int getItemHeight() {
		return getItemWidth() * 5 / 3;
	}
}
