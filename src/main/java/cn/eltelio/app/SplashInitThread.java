package cn.eltelio.app;

/**
 * Probes the API hosts off the UI thread (their Init requests, 3 s apart); HostCheckCallback
 * takes the first that answers.
 */
final class SplashInitThread extends Thread {
	final SplashActivity activity;

	SplashInitThread(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		SplashActivity.tryHosts(activity);
	}
}
