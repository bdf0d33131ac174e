/*
 * Replaces the splash screen's content with an AuthDialog built from the session's loginFirst
 * setting, which reports results to a SplashDataListener. A retry handler is attached only when
 * user data was supplied, and it reruns config handling with that data. This must run on the UI
 * thread because it calls setContentView.
 */
package cn.eltelio.app;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.lockscreen.tools.UserInfo;
import cn.eltelio.zqb.view.AuthDialog;
import cn.eltelio.zqb.view.AuthResultListener;

final class SplashLayoutRunnable implements Runnable {
	final SplashActivity activity;
	private final UserInfo data;

	SplashLayoutRunnable(SplashActivity activity, UserInfo data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public final void run() {
		AuthResultListener dataListener = new SplashDataListener(this);
        AuthDialog view = new AuthDialog(activity, AppSessionManager.loginFirst);
		if (data != null) {
			view.setRetryListener(new SplashRetryClickListener(this, data));
		}
		view.setup(dataListener, null, true);
		activity.setContentView(view);
	}
}
