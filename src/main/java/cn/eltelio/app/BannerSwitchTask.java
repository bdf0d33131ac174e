package cn.eltelio.app;

import android.view.View;
import android.widget.LinearLayout;

/**
 * One splash timer tick on the UI thread: counts the tick and shows the next banner of the
 * splash layout, hiding the others. A single banner stays as it is.
 */
final class BannerSwitchTask implements Runnable {
	final SplashTimerTask task;

	BannerSwitchTask(SplashTimerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		LinearLayout layout = task.activity.splashLayout;
		int shown = task.activity.counter++ % Math.max(1, layout.getChildCount());
		for (int i = 0; i < layout.getChildCount(); i++) {
			layout.getChildAt(i).setVisibility(i == shown ? View.VISIBLE : View.GONE);
		}
	}
}
