package cn.eltelio.zqb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.PageActionListener;
import cn.eltelio.app.R;

import unnamed.AppUtils;

/**
 * A web page under a title bar: task pages, the panels of the more tab and the home tab's
 * interactive page. It uses the lock screen web layout; the title bar's left button closes the
 * page once a close listener is set, and the bottom bar goes back, reloads, or opens the page in
 * the browser. A failed load shows its error text over the page until the next page starts.
 */
public class ItemView extends LinearLayout implements PageActionListener, View.OnClickListener {
	Context context;
	private final String title;
	private final String url;
	/** The page offers its in-page back action to the host's title bar (isActionVisible). */
	private final boolean showTopAction;
	private final WebView webView;
	private final TextView titleView;
	private View errorView;
	private boolean busy;
	private ViewUpdater buttonUpdater;
	private View.OnClickListener backListener;

	public ItemView(MainActivity activity, String title, String url, boolean showTopAction) {
		super(activity);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.context = activity;
		this.title = title;
		this.url = url;
		this.showTopAction = showTopAction;
		LayoutInflater.from(activity).inflate(R.layout.lockscreen_webview, this, true);
		this.webView = (WebView) findViewById(R.id.wv_webview);
		this.titleView = (TextView) findViewById(R.id.wv_title);
		this.titleView.setText(title);
		findViewById(R.id.wv_title_left_button).setVisibility(View.GONE);
		findViewById(R.id.wv_title_right_button).setVisibility(View.GONE);
		findViewById(R.id.wv_custom_btn).setVisibility(View.GONE);
		findViewById(R.id.wv_back_btn).setOnClickListener(this);
		findViewById(R.id.wv_reload_btn).setOnClickListener(this);
		findViewById(R.id.wv_open_btn).setOnClickListener(this);
		setup();
		this.webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
				busy = true;
				if (errorView != null) {
					webView.removeView(errorView);
					errorView = null;
				}
				titleView.setText("加载中...");
				findViewById(R.id.wv_progress).setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int code, String description, String failingUrl) {
				errorView = LayoutInflater.from(context).inflate(R.layout.lock_webview_errview, webView, false);
				((TextView) errorView).setText(description);
				webView.addView(errorView);
			}

			@Override
			public void onPageFinished(WebView view, String pageUrl) {
				busy = false;
				findViewById(R.id.wv_progress).setVisibility(View.INVISIBLE);
				titleView.setText(errorView != null ? "加载失败" : getTitle());
				update();
			}
		});
	}

	/** Scripts and DOM storage on, pages fitted to the width; the constructor applies it. */
	public final void setup() {
		WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}

	public final void show() {
		setVisibility(View.VISIBLE);
		this.webView.requestFocus();
	}

	public final void resume() {
		this.webView.onResume();
	}

	public final void load() {
		this.webView.loadUrl(this.url);
	}

	public final void addJavascriptInterface(Object object, String name) {
		this.webView.addJavascriptInterface(object, name);
	}

	/** Steps back in the page history; false when there is none. */
	public final boolean handleBack() {
		if (!this.webView.canGoBack()) {
			return false;
		}
		this.webView.goBack();
		update();
		return true;
	}

	public final boolean isActionVisible() {
		return this.showTopAction && this.webView.canGoBack();
	}

	/** The loaded page's own title, else the one given. */
	public final String getTitle() {
		String pageTitle = this.webView.getTitle();
		return TextUtils.isEmpty(pageTitle) ? this.title : pageTitle;
	}

	/** True while a page loads. */
	public final boolean isBusy() {
		return this.busy;
	}

	public final void setButtonUpdater(ViewUpdater updater) {
		this.buttonUpdater = updater;
	}

	/** Replaces the bottom bar's back action. */
	public final void setPurchaseListener(View.OnClickListener listener) {
		this.backListener = listener;
	}

	public final void setOnCloseListener(View.OnClickListener listener) {
		View closeButton = findViewById(R.id.wv_title_left_button);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(listener);
	}

	/** Stops and frees the web view; the page is not used again. */
	public final void close() {
		this.webView.stopLoading();
		this.webView.destroy();
	}

	private void update() {
		findViewById(R.id.wv_back_btn).setEnabled(this.webView.canGoBack());
		if (this.buttonUpdater != null) {
			this.buttonUpdater.update();
		}
	}

	@Override
	public final void onShow() {
		resume();
	}

	@Override
	public final void onHide() {
		this.webView.onPause();
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.wv_back_btn:
			if (this.backListener != null) {
				this.backListener.onClick(view);
			} else {
				handleBack();
			}
			break;
		case R.id.wv_reload_btn:
			this.webView.reload();
			break;
		case R.id.wv_open_btn:
			AppUtils.openUrl(this.context, this.url);
			break;
		}
	}
}
