/*
 * Gives scripts running in an ActiveWebView a showShare call, which opens a share dialog for the
 * article it names. The call first moves itself onto the UI thread. It then inflates the
 * share_panel layout. One ActiveShareListener is attached to the QQ, Weibo and text share buttons.
 * The copy, timeline and other-share entries are hidden, so only those three choices remain.
 */
package cn.eltelio.zqb.view;

import android.app.Dialog;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltelio.app.R;

class ActiveWebViewWebAppInterface {
	final ActiveWebView webView;

	private ActiveWebViewWebAppInterface(ActiveWebView activity) {
		this.webView = activity;
	}

	@android.webkit.JavascriptInterface
	public void showShare(String title, String message, String imageUrl, String link, String mid) {
		// Scripts call in on the WebView's bridge thread; the dialog is built on the UI thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Posting the same call with the same arguments means the second run sees the main
			// looper and goes on to build the dialog.
			webView.post(() -> showShare(title, message, imageUrl, link, mid));
			return;
		}
		Dialog shareDialog = new Dialog(webView.context, R.style.dialog);
		LinearLayout content = (LinearLayout) LayoutInflater.from(webView.context).inflate(
				R.layout.share_panel, null);
		((TextView) content.findViewById(R.id.title)).setText("文章分享");
		// All three share buttons share this one listener, which holds the article fields and the
		// dialog itself.
		ActiveShareListener listener = new ActiveShareListener(this, mid, message, title, link, imageUrl,
				shareDialog);
		content.findViewById(R.id.qq_share).setOnClickListener(listener);
		content.findViewById(R.id.qq_copy).setVisibility(View.GONE);
		content.findViewById(R.id.qq_timeline).setVisibility(View.GONE);
		content.findViewById(R.id.weibo_share).setOnClickListener(listener);
		content.findViewById(R.id.weibo_copy).setVisibility(View.GONE);
		content.findViewById(R.id.text_share).setOnClickListener(listener);
		content.findViewById(R.id.text_copy).setVisibility(View.GONE);
		content.findViewById(R.id.other_share).setVisibility(View.GONE);
		content.findViewById(R.id.other_copy).setVisibility(View.GONE);
		shareDialog.setContentView(content);
		// A touch outside the panel cancels the dialog without any share being chosen.
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();
	}
}
