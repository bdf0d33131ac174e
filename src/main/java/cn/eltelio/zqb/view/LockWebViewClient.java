package cn.eltelio.zqb.view;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xd.sdk.utils.L;

final class LockWebViewClient extends WebViewClient {
	LockWebViewClient(LockWebView webContainer) {
		this.webContainer = webContainer;
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		L.i("onPageFinished " + url);
		LockWebView.changeState(this.webContainer, 1);
	}

	@Override
	public final void onReceivedError(WebView webView, int errorCode,
			String description, String failingUrl) {
		L.i("onReceivedError " + failingUrl);
		L.i("onReceivedError errorCode=" + errorCode + " description"
				+ description + " failingUrl=" + failingUrl);
		LockWebView.changeState(this.webContainer, 2);
		LockWebView.showErrorPage(this.webContainer, description);
	}

	@Override
	public final void onReceivedHttpAuthRequest(WebView webView,
			HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(webView, handler, host, realm);
		L.i("onReceivedHttpAuthRequest");
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		L.i(url);
		boolean flag;
		if (url.toLowerCase().startsWith("tmall://"))
			flag = true;
		else
			flag = false;
		if (flag) {
			return true;
		} else {
			// The loading state is set before the WebView takes over, so the title reads loading
			// until onPageFinished.
			LockWebView.changeState(this.webContainer, 0);
			return super.shouldOverrideUrlLoading(webView, url);
		}
	}

	final LockWebView webContainer;
}
