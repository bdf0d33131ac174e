/*
 * Handles a tap on one of the share panel's buttons by passing the stored share data to
 * ShareHelper and then closing the panel dialog. The QQ and Weibo paths each get a new
 * ShareResultListener built from the interface's web view and the share id. The SMS path gets only
 * the web view's context.
 */
package cn.eltelio.zqb.view;

import android.app.Dialog;
import android.view.View;

import cn.eltelio.app.R;

import unnamed.ShareHelper;

/**
 * Buttons of the active page's share panel: QQ, Weibo and SMS. The two platforms report the share
 * through ShareResultListener with the article id.
 */
final class ActiveShareListener implements View.OnClickListener {
	final ActiveWebViewWebAppInterface webAppInterface;
	private final String shareId;
	private final String shareText;
	private final String shareTitle;
	private final String shareUrl;
	private final String shareImgUrl;
	private final Dialog dialog;

	ActiveShareListener(ActiveWebViewWebAppInterface webAppInterface, String id, String text,
			String title, String url, String imgUrl, Dialog d) {
		this.webAppInterface = webAppInterface;
		shareId = id;
		shareText = text;
		shareTitle = title;
		shareUrl = url;
		shareImgUrl = imgUrl;
		dialog = d;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.qq_share:
			ShareHelper.shareToQq(shareTitle, shareUrl, shareText, shareImgUrl,
					new ShareResultListener(webAppInterface.webView, shareId));
			break;
		case R.id.weibo_share:
			// Weibo and SMS get a single string made of the text, a newline and the URL.
			ShareHelper.shareTextToWeibo(shareText + "\n" + shareUrl,
					new ShareResultListener(webAppInterface.webView, shareId));
			break;
		case R.id.text_share:
			ShareHelper.sendSms(webAppInterface.webView.context, shareText + "\n" + shareUrl);
			break;
		}
		// The dialog is dismissed for every id, including one that matches no case.
		dialog.dismiss();
	}
}
