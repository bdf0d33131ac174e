/*
 * Receives the result of the login view on the splash screen. A null user shows an error.
 * Otherwise the user id is copied into the cached config, the config is flagged as changed, and
 * config handling continues with that user.
 */
package cn.eltelio.app;

import cn.eltelio.lockscreen.tools.UserInfo;
import cn.eltelio.zqb.view.AuthResultListener;

final class SplashDataListener implements AuthResultListener {
	final SplashLayoutRunnable parent;

	SplashDataListener(SplashLayoutRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onAuthSuccess(UserInfo userInfo) {
		if (userInfo == null) {
			SplashActivity.showError(parent.activity, "数据异常，请重试");
		} else {
			parent.activity.configChanged = true;
			parent.activity.cachedConfig.userId = userInfo.userId;
			SplashActivity.handleConfig(parent.activity, userInfo);
		}
	}
}
