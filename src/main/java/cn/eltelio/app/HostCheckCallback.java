package cn.eltelio.app;

import android.content.Context;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.lockscreen.tools.UserInfo;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

import kf156.application.MyApplication;

import unnamed.FetchError;
import unnamed.HttpCallback;
import unnamed.YqzqApi;

/**
 * Reply to one host's Init request. The first host that answers becomes the API host for the
 * session and later starts, its user profile becomes the app's, and the splash goes on with it.
 * A reply without data shows the error dialog; when every host has failed, the splash shows the
 * login panel without data.
 */
final class HostCheckCallback extends HttpCallback<UserInfo> {
	final SplashActivity activity;
	private final String host;

	HostCheckCallback(SplashActivity activity, Context context, String host) {
		super(context);
		this.activity = activity;
		this.host = host;
	}

	@Override
	public final void onSuccess(UserInfo info) {
		if (activity.hostFound) {
			return;
		}
		SplashActivity.markHostFound(activity);
		if (info == null) {
			SplashActivity.showError(activity, "数据异常，请重试");
			return;
		}
		YqzqApi.setHost(host);
		AppSessionManager.saveHost();
		MyApplication.userInfo = info;
		SplashActivity.handleConfig(activity, info);
	}

	@Override
	public final void onError(FetchError error) {
		super.onError(error);
		failed();
	}

	@Override
	public final void onFailure(HttpFailureException e) {
		failed();
	}

	/**
	 * hostIndex counts the failed probes from -1, so it reaches the last index when all failed.
	 */
	private void failed() {
		if (++activity.hostIndex == activity.apiHosts.length - 1 && !activity.hostFound) {
			SplashActivity.notifyConfigFailed(activity);
		}
	}
}
