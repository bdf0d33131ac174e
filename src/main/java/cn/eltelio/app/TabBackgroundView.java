/*
 * Builds pressed and normal row backgrounds for an AppListAdapter, using plain white when its
 * plainBackground flag is set.
 */
package cn.eltelio.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public final class TabBackgroundView extends View {
	final AppListAdapter listAdapter;

	public TabBackgroundView(AppListAdapter listAdapter, Context context) {
		super(context);
		this.listAdapter = listAdapter;
	}

	/**
	 * 按需设置item背景
	 */
	public final StateListDrawable createBackground() {
		Drawable background = this.getResources().getDrawable(
				R.drawable.list_item_bg);
		if (listAdapter.plainBackground) {
			background = new ColorDrawable(Color.WHITE);
		}

		Drawable pressedBackground = this.getResources().getDrawable(
				R.drawable.list_item_pressed_bg);
		StateListDrawable stateDrawable = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, so the pressed entry must come
		// before the enabled one. The empty set matches any state and acts as the fallback.
		stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				pressedBackground);
		stateDrawable.addState(View.ENABLED_STATE_SET, background);
		stateDrawable.addState(View.EMPTY_STATE_SET, background);
		return stateDrawable;
	}
}
