/*
 * Timer tick that posts a BannerSwitchTask to the UI thread, because a TimerTask runs on the
 * timer's own thread.
 */
package cn.eltelio.app;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {
	final SplashActivity activity;

	SplashTimerTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new BannerSwitchTask(this));
	}
}
