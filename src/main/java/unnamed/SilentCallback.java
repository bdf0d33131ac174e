/*
 * HttpCallback whose success, error and failure hooks all do nothing, so a caller such as
 * YqzqApi.sendExpLog can send a request and ignore its outcome; errors are parsed as FetchError.
 */
package unnamed;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

public final class SilentCallback extends HttpCallback {

	public SilentCallback(Context context) {
		super(context);
		setErrorClass(FetchError.class);
	}

	@Override
	public final void onSuccess(Object s) {
	
	}

	@Override
	public final void onError(FetchError e) {
	
	}

	@Override
	public final void onFailure(HttpFailureException error) {
	
	}

}
