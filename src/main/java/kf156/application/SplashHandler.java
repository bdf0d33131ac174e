package kf156.application;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of the splash screen: message 0 ends the splash.
 */
final class SplashHandler extends Handler {
	private final MySplashActivity activity;

	SplashHandler(MySplashActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.onSplashFinished();
		}
	}
}
