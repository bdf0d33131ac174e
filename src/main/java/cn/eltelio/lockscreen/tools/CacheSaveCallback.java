/*
 * An HTTP callback that saves each non-null response body to FileCache under its task id before
 * handing it to the base class; the failure and success hooks are empty.
 */
package cn.eltelio.lockscreen.tools;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

import unnamed.HttpCallback;

final class CacheSaveCallback extends HttpCallback {

	private final long taskId;

	CacheSaveCallback(Context context, long taskId) {
		super(context);
		this.taskId = taskId;
	}

	@Override
	public final void onFailure(HttpFailureException e) {
	}

	@Override
	protected final String processResponse(String response) {
		if (response != null)
			FileCache.saveData(taskId, response);
		return super.processResponse(response);
	}

	@Override
	public final void onSuccess(Object result) {
	}
}
