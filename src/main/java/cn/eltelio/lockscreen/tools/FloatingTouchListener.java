/*
 * Moves the floating window by the finger's travel since touch-down. The down event records the
 * raw screen point and the window position from the shared FloatingToast.layoutParams, and each
 * move sets the position to that start plus the offset.
 */
package cn.eltelio.lockscreen.tools;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the floating window with the finger.
 */
final class FloatingTouchListener implements View.OnTouchListener {
	final FloatingToast toast;
	private float downX, downY;
	private int startX, startY;

	FloatingTouchListener(FloatingToast toast) {
		this.toast = toast;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			startX = FloatingToast.layoutParams.x;
			startY = FloatingToast.layoutParams.y;
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, a touch down at raw x 100 with the window at x 20, followed by a move
			// to 130, puts the window at x 50.
			FloatingToast.layoutParams.x = startX + (int) (event.getRawX() - downX);
			FloatingToast.layoutParams.y = startY + (int) (event.getRawY() - downY);
			FloatingToast.windowManager.updateViewLayout(toast.rootView, FloatingToast.layoutParams);
			break;
		}
		// Consuming every event, including down, keeps the move events coming.
		return true;
	}
}
