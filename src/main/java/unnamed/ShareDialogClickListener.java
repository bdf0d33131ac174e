/*
 * Handles taps on the share dialog's entries. The tapped view's id picks a share target, whose
 * content is built from ShareHelper's random text, random image URL and tracking link, and results
 * go to the given PlatformActionListener. The dialog is dismissed after every tap, including ids
 * with no case.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.eltelio.app.R;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.renren.Renren;

import kf156.application.MyApplication;

final class ShareDialogClickListener implements  View.OnClickListener{
	
	private final PlatformActionListener listener;
	private final Activity activity;
	private final Dialog dialog;
	ShareDialogClickListener(PlatformActionListener listener,
			Activity activity, Dialog dialog) {
		this.listener = listener;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {

		switch (view.getId()) {
		
			case R.id.layout_share_wechat_monments:
				// Moments gets the random text as its title and no separate content.
				ShareHelper.shareToWechatMoments(ShareHelper.randomShareText(), null,
						ShareHelper.shareLink(), ShareHelper.randomShareImageUrl(),
						listener);
				break;
			case R.id.layout_share_wechat:
				ShareHelper.shareToWechat("来划屏", ShareHelper.randomShareText(),
						ShareHelper.shareLink(), ShareHelper.randomShareImageUrl(),
						listener);
				break;
			case R.id.layout_share_qq:
				ShareHelper.shareToQq("来划屏", ShareHelper.shareLink(),
						ShareHelper.randomShareText(), ShareHelper.randomShareImageUrl(),
						listener);
				break;
			case R.id.layout_share_qqzone:
				ShareHelper.shareToQzone("来划屏", ShareHelper.shareLink(),
						ShareHelper.randomShareText(), ShareHelper.randomShareImageUrl(),
						listener);
				break;
			case R.id.layout_share_weibo:
				// Weibo takes plain text only, so the link is appended to the message after a
				// newline.
				ShareHelper.shareTextToWeibo(
						ShareHelper.randomShareText() + "\n" + ShareHelper.shareLink(),
						listener);
				break;
			case R.id.layout_share_renren:
				ShareHelper.shareToPlatform(Renren.NAME, "分享",
						ShareHelper.randomShareText(), ShareHelper.randomShareImageUrl(),
						listener);
				break;
			case R.id.layout_share_more:
				// Opens an SMS compose screen with the random text and link, using the activity as
				// the Context.
				ShareHelper.shareTextBySms(activity);
				break;
			case R.id.layout_share_qr:
				// With no user info, null is passed and showImageDialog returns without showing
				// anything.
				ShareHelper.showImageDialog(activity, MyApplication.userInfo == null ? null : MyApplication.userInfo.qrCodeUrl);
				break;
			default:
				break;
		}
		// Runs after every branch so the dialog closes whichever entry was tapped.
		dialog.dismiss();
	}

}
