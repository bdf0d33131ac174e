package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.eltelio.lockscreen.tools.EncryptHelpr;

import com.xd.sdk.network.AsyncHttp.ModelHttpResponseHandler;
import com.xd.sdk.utils.UIUtils;

/**
 * Handles one of the app's server replies: the body is decrypted, then an error reply goes to
 * onError, where its message is shown, and any other reply to onSuccess as the model T.
 */
public class HttpCallback<T> extends ModelHttpResponseHandler<T, FetchError> {

	protected final Context context;

	public HttpCallback(Context context) {
		this.context = context;
		setErrorClass(FetchError.class);
	}

	@Override
	protected String processResponse(String response) {
		return EncryptHelpr.decrypt(response);
	}

	@Override
	public void onError(FetchError e) {
		if (e != null && !TextUtils.isEmpty(e.message))
			UIUtils.showToast(e.message);
	}
}
