/*
 * Shows or hides LockWebView's progress indicator from messages: what 0 shows it, 2 and 3 hide it,
 * and any other value is ignored.
 */
package cn.eltelio.zqb.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.eltelio.app.R;

final class LoadingHandler extends Handler {
	LoadingHandler(LockWebView webContainer) {
		this.webContainer = webContainer;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			webContainer.findViewById(R.id.wv_progress).setVisibility(
					View.VISIBLE);
			break;
		// LockWebView sends 2 after a finished load and 3 after a failed one.
		case 2:
		case 3:
			webContainer.findViewById(R.id.wv_progress).setVisibility(
					View.INVISIBLE);
			break;
		default:
			break;
		}
	}
	final LockWebView webContainer;
}
