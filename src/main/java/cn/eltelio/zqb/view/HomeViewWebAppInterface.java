/*
 * Gives scripts in the home screen's game page a showShare call, which opens a share dialog for
 * the given article. The call first re-posts itself to the UI thread. It then inflates share_panel
 * inside a dialog owned by the HomeView's activity. One ShareDialogClickListener, holding the
 * article fields and the dialog, handles the QQ, Weibo and text share buttons. The copy, timeline
 * and other-share entries are hidden.
 */
package cn.eltelio.zqb.view;

import android.app.Dialog;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltelio.app.R;

class HomeViewWebAppInterface {
	final HomeView homeView;

	HomeViewWebAppInterface(HomeView homeView) {
		this.homeView = homeView;
	}

	@android.webkit.JavascriptInterface
	public void showShare(String title, String message, String imageUrl, String link, String mid) {
		// Scripts call in on the WebView's bridge thread; the dialog is built on the UI thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// The re-posted call carries the same arguments; on the main looper it skips this
			// branch and builds the dialog.
			homeView.post(() -> showShare(title, message, imageUrl, link, mid));
			return;
		}
		Dialog shareDialog = new Dialog(homeView.activity, R.style.dialog);
		LinearLayout content = (LinearLayout) LayoutInflater.from(homeView.activity).inflate(
				R.layout.share_panel, null);
		((TextView) content.findViewById(R.id.title)).setText("文章分享");
		// This single listener serves all three visible share buttons and is given the dialog as
		// well as the title, message, link, image and id.
		ShareDialogClickListener listener = new ShareDialogClickListener(this, mid, message, title, link,
				imageUrl, shareDialog);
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
		// Tapping outside the panel dismisses the dialog without sharing.
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();
	}
}
