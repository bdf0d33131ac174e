package cn.eltelio.app;

import cn.eltelio.lockscreen.tools.AppSessionManager;

/**
 * Loads the installed-app list (and, on the first start, fills the app database) off the UI
 * thread while the hosts are probed.
 */
final class SplashStartThread extends Thread {
	final SplashActivity activity;

	SplashStartThread(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AppSessionManager.loadInstalledApps(activity);
	}
}
