/*
 * Handles the reply to a pay request from CodeRequestClickListener. Every outcome hides the
 * activity's progress. Success and error code -2 both mark the session active and disable the pay
 * button, and success then shows the returned result. A network failure toasts and logs.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.widget.Button;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import cn.eltelio.lockscreen.tools.AppSessionManager;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;

final class PayCallback extends HttpResponseCallback {
	PayCallback(CodeRequestClickListener holder, Context context,Button button) {
		super(context);
		this.holder = holder;
		this.payButton=button;
	}

	@Override
	public final void onError(FetchError error) {
		super.onError(error);
		holder.host.activity.dismissProgress();
		// Only code -2 disables the button; other errors leave it enabled for a retry.
		if (error.code == -2) {
			AppSessionManager.markActive();
			payButton.setEnabled(false);
		}
	}

	@Override
	public final void onFailure(HttpFailureException exception) {
		holder.host.activity.dismissProgress();
		UIUtils.showToast("网络错误，稍后再尝试");
		L.e(exception);
	}

	@Override
	public final void onSuccess(FetchError result) {
		super.onSuccess(result);
		holder.host.activity.dismissProgress();
		AppSessionManager.markActive();
		payButton.setEnabled(false);
		result.show(holder.host.activity);
	}

	final CodeRequestClickListener holder;
	private final Button payButton;
}
