/*
 * Handles the server reply to a purchase made after password verification. Every outcome shows a
 * toast and hides the progress on the owner's activity. A result code of zero or more also sets
 * RESULT_OK and finishes that activity, while a negative code shows the code with its message and
 * leaves the screen open.
 */
package cn.eltelio.app;

import android.app.Activity;
import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;

final class ProductBuyResponseHandler extends HttpResponseCallback {
	final PasswordVerifyListener owner;

	ProductBuyResponseHandler(PasswordVerifyListener owner, Context context) {
		super(context);
		this.owner = owner;
	}

	private void showMessageAndExit(String message) {
		UIUtils.showToast(message);
		owner.activity.dismissProgress();
	}

	@Override
	public final void onSuccess(FetchError result) {
		super.onSuccess(result);
		// Zero counts as success. For example, code 0 finishes with RESULT_OK, while code -1 shows
		// "code=-1 : " followed by the message.
		if (result.code >= 0) {
			showMessageAndExit(result.message);
			owner.activity.setResult(Activity.RESULT_OK);
			owner.activity.finish();
		} else {
			showMessageAndExit("code=" + result.code + " : " + result.message);
		}
	}

	@Override
	public final void onError(FetchError errorInfo) {
		showMessageAndExit(errorInfo.message);
	}

	@Override
	public final void onFailure(HttpFailureException ex) {
		super.onFailure(ex);
		showMessageAndExit(ex.getMessage());
	}
}
