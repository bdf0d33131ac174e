package cn.eltelio.lockscreen.tools;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.L;

import kf156.application.MyApplication;

import unnamed.FetchError;
import unnamed.HttpCallback;

final class ConfigCallback extends HttpCallback<UserInfo> {
	final LockManager lockManager;

	public ConfigCallback(LockManager lockManager, Context context) {
		super(context);
		this.lockManager = lockManager;
	}

	/**
	 * A non-null user becomes the shared MyApplication.userInfo and clears loginFirst; a null
	 * result changes nothing.
	 */
	@Override
	public final void onSuccess(UserInfo result) {
		if (result != null) {
			AppSessionManager.loginFirst = false;
			MyApplication.userInfo = result;
		}
	}

	@Override
	public final void onFailure(HttpFailureException e) {
	}

	@Override
	public final void onError(FetchError e) {
		L.i(e.toString());
		// Only error code -1 sets loginFirst; every other error is just logged.
		if (e.code == -1) {
			AppSessionManager.loginFirst = true;
		}
	}
}
