/*
 * Response handler that passes each non-empty success body through EncryptHelpr.decrypt, logs the
 * result and hands it to the subclass through onDecrypted; on failure it only logs the processed
 * message.
 */
package unnamed;

import android.text.TextUtils;

import cn.eltelio.lockscreen.tools.EncryptHelpr;

import com.xd.sdk.network.AsyncHttp.AsyncHttpResponseHandler;
import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.L;

public abstract class DecryptingResponseHandler extends AsyncHttpResponseHandler {

	@Override
	public void onFailure(HttpFailureException error, String strMsg) {
		
		if (!TextUtils.isEmpty(strMsg)) {
			L.i(EncryptHelpr.decrypt(strMsg));
		}
	}

	@Override
	public void onSuccess(String t) {
		
		if (!TextUtils.isEmpty(t)) {
			t = EncryptHelpr.decrypt(t);
			L.i(t);
		}
		// Runs for empty or null bodies too, which reach onDecrypted unchanged.
		onDecrypted(t);
	}
	
	public abstract void onDecrypted(String response);
}
