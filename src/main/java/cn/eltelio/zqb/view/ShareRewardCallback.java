/*
 * Shows the server's reply to a share reward sync in the home activity; errors and network
 * failures are dropped without a message.
 */
package cn.eltelio.zqb.view;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;

final class ShareRewardCallback extends HttpResponseCallback {
	ShareRewardCallback(ShareListener listener, Context context) {
		super(context);
		this.shareListener = listener;
	}

	@Override
	public final void onError(FetchError error) {
	}

	@Override
	public final void onFailure(HttpFailureException exception) {
	}

	@Override
	public final void onSuccess(FetchError result) {
		super.onSuccess(result);
		// The reply is shown on the activity of the home view that started the share.
		result.show(this.shareListener.homeView.activity);
	}
	final ShareListener shareListener;
}
