/*
 * Receives the reply to a share log request; each handler is empty, so success, error and failure
 * are all ignored, and owner only references the listener that created it.
 */
package unnamed;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

final class ShareRewardCallback extends HttpResponseCallback {
	
	final ShareResultListener owner;

	ShareRewardCallback(ShareResultListener owner) {
		super(null);
		this.owner = owner;
	}

	@Override
	public final void onFailure(HttpFailureException exception) {

	}

	@Override
	public final void onSuccess(FetchError response) {

	}

	@Override
	public final void onError(FetchError response) {

	}
}
