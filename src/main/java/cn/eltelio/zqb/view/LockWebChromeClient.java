package cn.eltelio.zqb.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import cn.eltelio.app.R;

final class LockWebChromeClient extends WebChromeClient {
	private LockWebChromeClient(LockWebView webContainer) {
		this.webContainer = webContainer;
	}

	@Override
	public final boolean onJsAlert(WebView webview, String url, String message,
			JsResult result) {
		// A non-empty alert becomes a short, centred toast. Every alert is confirmed, so the
		// page's script goes on.
		if (!TextUtils.isEmpty(message)) {
			Toast toast = Toast.makeText(webContainer.context, message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			View layout = toast.getView();
			// Text toasts have no view from target SDK 30 on; they keep the system look.
			if (layout != null) {
				layout.setBackgroundResource(R.drawable.lockscreen_toast_bkg);
				toast.setView(layout);
			}
			toast.show();
		}
		result.confirm();
		return true;
	}

	/**
	 * The byte argument is unused and only selects this constructor.
	 */
	LockWebChromeClient(LockWebView webContainer, byte marker) {
		this(webContainer);
	}
	
	final LockWebView webContainer;
}
