/*
 * Provides a titled web container with back, custom, reload and open buttons. load starts a page,
 * and LockWebViewClient drives setState through changeState: 0 while loading, 1 when finished, 2
 * on error. Each state toggles the progress indicator through loadingHandler. Errors inflate an
 * error view into the WebView, and three flags track when that view and the back history must be
 * cleared. destroy nulls webView and titleView, so load must not follow it.
 */
package cn.eltelio.zqb.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.sdk.utils.L;

import cn.eltelio.app.R;

import unnamed.AppUtils;

public final class LockWebView extends LinearLayout implements
		View.OnClickListener {
	/**
	 * Set by load so the next finished or failed page clears history, leaving no back step to the
	 * earlier url.
	 */
	private boolean clearHistoryPending;
	/**
	 * Set when back or reload leaves an error view; the next finished page then removes the
	 * WebView's last child.
	 */
	private boolean removeLastViewPending;
	/**
	 * While true, a finished load keeps the failure title and skips the history clear.
	 */
	private boolean showingError;
	Context context;
	private Handler loadingHandler = new LoadingHandler(this);
	private View.OnClickListener leftClickListener;
	private View.OnClickListener rightClickListener;
	private View.OnClickListener customClickListener;
	private WebViewClient webViewClient;
	private String title;
	private String url;
	private	ImageButton rightButton;
	private	WebView webView;
	private	TextView titleView;
	private ImageButton leftButton;
	private ImageButton backButton;
	private ImageButton customButton;
	private ImageButton reloadButton;
	private ImageButton openButton;

	public LockWebView(
			Context context,
			View.OnClickListener customClick,
			View.OnClickListener leftClickListener,
			View.OnClickListener rightClickListener) {
		super(context);
		this.context = context;
		this.leftClickListener = leftClickListener;
		this.customClickListener = customClick;
		this.rightClickListener = rightClickListener;

		// A failure here is only printed; fields assigned before it stay set and later ones stay
		// null.
		try {
			L.i("lock_webview init");
			LayoutInflater.from(this.context).inflate(
					R.layout.lockscreen_webview, this, true);
			L.i("LayoutInflater inflate");
			titleView = (TextView) findViewById(R.id.wv_title);
			leftButton = (ImageButton) findViewById(R.id.wv_title_left_button);
			rightButton = (ImageButton) findViewById(R.id.wv_title_right_button);
			webView = (WebView) findViewById(R.id.wv_webview);

			// Title buttons with no listener are hidden rather than left inert.
			if (this.rightClickListener == null)
				rightButton.setVisibility(View.GONE);
			else
				rightButton.setOnClickListener(this.rightClickListener);
			if (this.leftClickListener != null) {
				leftButton.setOnClickListener(this.leftClickListener);
			} else {
				leftButton.setVisibility(View.GONE);
			}

			backButton = (ImageButton) findViewById(R.id.wv_back_btn);
			// Back starts disabled; setState(1) and onClick enable it only when the WebView can go
			// back.
			backButton.setEnabled(false);
			customButton = (ImageButton) findViewById(R.id.wv_custom_btn);
			reloadButton = (ImageButton) findViewById(R.id.wv_reload_btn);
			openButton = (ImageButton) findViewById(R.id.wv_open_btn);
			backButton.setOnClickListener(this);
			customButton.setOnClickListener(this);
			reloadButton.setOnClickListener(this);
			openButton.setOnClickListener(this);

			webViewClient = new LockWebViewClient(this);
			webView.setScrollBarStyle(33554432);
			webView.setWebViewClient(webViewClient);
			webView.setWebChromeClient(new LockWebChromeClient(this, (byte) 0));
			WebSettings webSettings = this.webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setDatabaseEnabled(true);
			webSettings.setDomStorageEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies one of three load states; other values, or a null webView, change nothing.
	 */
	private void setState(int state) {
		if (webView != null) {
			switch (state) {
			case 0:
				titleView.setText("加载中...");
				loadingHandler.sendEmptyMessage(0);
				break;
			case 1:
				if (!showingError) {
					titleView.setText(title);
					this.webView.setClickable(true);
					// Clearing after the new page finishes drops the entries from before load.
					if (clearHistoryPending) {
						this.webView.clearHistory();
						clearHistoryPending = false;
						L.i("loadIndex " + this.webView.canGoBack() + " "
								+ this.webView.canGoForward());
					}
				}
				backButton.setEnabled(webView.canGoBack());
				if (removeLastViewPending) {
					removeLastViewPending = false;
					// showError attaches the error view as the last child, so removing the last
					// child takes it out.
					this.webView.removeViewAt(webView.getChildCount() - 1);
				}
				if (loadingHandler.hasMessages(1)) {
					loadingHandler.removeMessages(1);
				}
				loadingHandler.sendEmptyMessage(2);
				this.webView.requestFocus();
				break;
			case 2:
				// A failed load also clears pending history, so back cannot return to the earlier
				// url.
				if (clearHistoryPending) {
					this.webView.clearHistory();
					clearHistoryPending = false;
				}
				titleView.setText("加载失败");
				this.webView.setClickable(false);
				loadingHandler.sendEmptyMessage(3);
				break;
			}
		}

	}

	/**
	 * These static bridges let LockWebViewClient reach the private setState and showError.
	 */
	static void changeState(LockWebView view, int state) {
		view.setState(state);
	}

	static void showErrorPage(LockWebView view, String error) {
		view.showError(error);
	}

	private void showError(String error) {
		if (webView != null) {
			showingError = true;
			// The error layout is attached as a child of the WebView itself, not of this
			// container.
			LayoutInflater.from(context).inflate(R.layout.lock_webview_errview,
					webView, true);
			((TextView) webView.findViewById(R.id.tv_errmsg)).setText(error);
			this.webView.setHorizontalScrollBarEnabled(false);
		}
	}

	/**
	 * Stops loading, detaches and destroys the WebView, then drops references; the toolbar buttons
	 * and handler are kept.
	 */
	public final void destroy() {
		if (webView != null) {
			webView.stopLoading();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}
		webView = null;
		webViewClient = null;
		titleView = null;
		leftButton = null;
		title = null;
		url = null;
		leftClickListener = null;
		context = null;
	}

	public final void load(String title, String url) {
		this.title = title;
		this.url = url;
		L.i("url=" + this.url);
		titleView.setText(title);
		// An error view from the previous page is removed at once instead of waiting for the next
		// finish.
		if (showingError)
			webView.removeViewAt(webView.getChildCount() - 1);
		clearHistoryPending = true;
		removeLastViewPending = false;
		showingError = false;
		setState(0);
		// If loadUrl throws, the container enters the failed state and shows the error view with a
		// fixed message.
		try {
			webView.loadUrl(this.url);
		} catch (Exception e) {
			e.printStackTrace();
			setState(2);
			showError("页面加载失败");
		}
	}

	public final void setExtraButton(boolean isShow,
			View.OnClickListener listener) {
		View btn = findViewById(R.id.wv_title_extra_button);
		btn.setVisibility(isShow ? View.VISIBLE : View.GONE);
		btn.setOnClickListener(listener);
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.wv_back_btn:
			// Going back leaves an error page, so its view is marked for removal when the previous
			// page finishes.
			if (webView.canGoBack()) {
				webView.goBack();
				backButton.setEnabled(webView.canGoBack());
				if (showingError) {
					showingError = false;
					removeLastViewPending = true;
				}
			}
			break;
		case R.id.wv_custom_btn:
			if (customClickListener != null)
				customClickListener.onClick(view);
			break;
		case R.id.wv_reload_btn:
			if (webView != null) {
				// Reload likewise marks the error view for removal once the page finishes again.
				if (showingError) {
					showingError = false;
					removeLastViewPending = true;
				}
				webView.reload();
			}

			break;
		case R.id.wv_open_btn:
			// Passes the url given to the last load, which is null before any load.
			AppUtils.openUrl(context, url);
			break;
		}
	}

}
