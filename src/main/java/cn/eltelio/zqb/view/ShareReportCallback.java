package cn.eltelio.zqb.view;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;

/**
 * Reply to the share report of an active page: only a success shows its message.
 */
final class ShareReportCallback extends HttpResponseCallback {
	final ShareResultListener listener;

	ShareReportCallback(ShareResultListener listener, Context context) {
		super(context);
		this.listener = listener;
	}

	@Override
	public final void onError(FetchError error) {
	}

	@Override
	public final void onFailure(HttpFailureException exception) {
	}

	@Override
	public final void onSuccess(FetchError result) {
		UIUtils.showToast(result.message);
	}
}
