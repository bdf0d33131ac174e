/*
 * Handles taps in a share dialog. The tapped button picks WeChat, Moments, QQ, Qzone, Weibo, SMS
 * or email, and the stored title, text, url and image url are passed in that channel's argument
 * order. The WeChat, Moments, QQ, Qzone and Weibo calls get a ShareListener carrying the share id,
 * which syncs the reward on success. The dialog is dismissed after the tap.
 */
package cn.eltelio.zqb.view;

import android.app.Dialog;
import android.view.View;

import com.xd.sdk.utils.L;

import cn.eltelio.app.R;

import unnamed.ShareHelper;

final class ShareDialogClickListener implements View.OnClickListener {
	/**
	 * Gives access to the home view for share listeners and to its activity for SMS and email.
	 */
	final  HomeViewWebAppInterface webAppInterface;
	private final String shareId;
	private final String shareText;
	private final String shareTitle;
	private final String shareUrl;
	private final String shareImgUrl;
	private final Dialog dialog;

	ShareDialogClickListener(HomeViewWebAppInterface webAppInterface, String id,
			String text, String title, String url, String imgUrl, Dialog d) {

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
		// All share values are logged before dispatch, whichever button was tapped.
		L.i("id=" + shareId + ", text=" + shareText + ", title=" + shareTitle
				+ ", url=" + shareUrl + ", imgUrl=" + shareImgUrl);
		switch (view.getId()) {
		case R.id.btn_share_wechat:
			ShareHelper.shareToWechat(shareTitle, shareText, 
					shareUrl,
					shareImgUrl,
					new ShareListener(this.webAppInterface.homeView,shareId));
			
			break;
		case R.id.btn_share_moments:
			ShareHelper.shareToWechatMoments(shareTitle, shareText,
					shareUrl,
					shareImgUrl, new ShareListener(this.webAppInterface.homeView,shareId));
			
			break;
		case R.id.qq_share:
			// QQ and Qzone take the url before the text, unlike the WeChat calls.
			ShareHelper.shareToQq(shareTitle,
					shareUrl,
					shareText,
					shareImgUrl, new ShareListener(this.webAppInterface.homeView,shareId));
			
			break;
		case R.id.btn_share_qzone:
			ShareHelper.shareToQzone(shareTitle, shareUrl,
					shareText,
					shareImgUrl, new ShareListener(this.webAppInterface.homeView,shareId));
			break;
		case R.id.weibo_share:
			// Weibo receives only the text and url joined by a newline; title and image are not
			// sent.
			ShareHelper.shareTextToWeibo(shareText + "\n" + shareUrl,
					new ShareListener(this.webAppInterface.homeView, shareId));
			break;
		case R.id.text_share:
			// SMS and email get the text and url joined by a newline. The SMS app reports no
			// result, so no sync follows.
			ShareHelper.sendSms(webAppInterface.homeView.activity,
					new StringBuilder(String.valueOf(shareText)).append("\n")
							.append(shareUrl).toString());
			break;
		case R.id.btn_share_email:
			ShareHelper
					.shareByEmail(webAppInterface.homeView.activity,
							(new StringBuilder(String.valueOf(shareText)))
									.append("\n").append(shareUrl).toString());
			break;
		}
		// Dismissal runs after every tap, including ids not matched above.
		dialog.dismiss();
	}
}
