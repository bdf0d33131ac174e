/*
 * Retry button handler on the splash login view. It reruns the splash activity's config handling
 * with the user data captured when the view was built.
 */
package cn.eltelio.app;

import android.view.View;

import cn.eltelio.lockscreen.tools.UserInfo;

final class SplashRetryClickListener implements
		android.view.View.OnClickListener {
	final SplashLayoutRunnable parent;
	private final UserInfo data;

	SplashRetryClickListener(SplashLayoutRunnable parent, UserInfo data) {
		this.parent = parent;
		this.data = data;
	}

	@Override
	public final void onClick(View v) {
		SplashActivity.handleConfig(parent.activity, data);
	}
}
