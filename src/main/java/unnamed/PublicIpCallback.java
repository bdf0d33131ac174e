/*
 * Success handler for a public-IP lookup that stores the trimmed, non-empty body in
 * YqzqApi.clientIp, where postWithRealIp reads it for a header; failures only log, leaving the
 * previous value in place.
 */
package unnamed;

import android.text.TextUtils;

import com.xd.sdk.network.AsyncHttp.AsyncHttpResponseHandler;
import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.L;

final class PublicIpCallback extends AsyncHttpResponseHandler {
	
	@Override
	public final void onFailure(HttpFailureException e, String strMsg) {
		super.onFailure(e, strMsg);
		L.i(e.getMessage() + " : " + strMsg);
	}

	@Override
	public final void onSuccess(String t) {
		super.onSuccess(t);
		if (!TextUtils.isEmpty(t)) {
			YqzqApi.clientIp = t.trim();
		}
		L.i("ip : " + YqzqApi.clientIp);
	}
}
