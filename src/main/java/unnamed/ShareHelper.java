/*
 * Collects the app's share actions as static helpers. Loading the class initializes ShareSDK with
 * the application context, fills the share text and image pools and creates the default result
 * listener, so that setup precedes every share call. The SDK-based methods build ShareParams,
 * setting only non-empty fields, then fetch the Platform by name, attach the listener and call
 * share. The Intent-based ones hand text to SMS, mail, WeChat or a system chooser. Shared content
 * comes from randomShareText, randomShareImageUrl and shareLink, which are drawn anew on every
 * call.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.eltelio.app.HelpPageActivity;
import cn.eltelio.app.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.xd.sdk.images.ImageManager;
import com.xd.sdk.utils.UIUtils;

import java.util.Random;

import kf156.application.MyApplication;

public final class ShareHelper {
	/**
	 * Pool of eight messages; randomShareText returns one at random.
	 */
	private static final String[] SHARE_TEXTS;
	/**
	 * File names that randomShareImageUrl appends to its fixed image path.
	 */
	private static final String[] SHARE_IMAGES;
	/**
	 * showShareDialog attaches this to every SDK share it starts; it shows success toasts and logs
	 * rewarded shares.
	 */
	private static PlatformActionListener DEFAULT_LISTENER;

	static {
		// Runs once, on the first use of ShareHelper, so MyApplication's context must already be
		// available then.
		ShareSDK.initSDK(MyApplication.getContext());
		SHARE_TEXTS = new String[] { "你的锁屏貌美如花，还能帮你挣钱养家",
				"我们不是印钞机，我们只是人民币的搬运工", "我的屏幕对我说...  \"你要用钱你跟我要\"",
				"每天解锁50次，一年白赚上千块，不用太可惜了", "滑动来挣钱的手机软件", "【好感人】“你要用钱你跟我要”我的屏幕对我说。",
				"想起我曾看的广告，那是我失去的money", "做一个磨屏的小妖精，让手指在屏幕上摩擦摩擦" };

		SHARE_IMAGES = new String[] { "1.png", "2.png", "3.png", "4.png",
				"5.png" };
		DEFAULT_LISTENER = new ShareResultListener();
	}

	public static String randomShareText() {
		// A new Random is made on each call; nextInt(8) gives 0 to 7, so any of the eight texts
		// can be picked and repeats are possible.
		return SHARE_TEXTS[new Random().nextInt(SHARE_TEXTS.length)];
	}

	public static void showShareDialog(Activity activity) {
		// A new dialog is built on every call; the click listener dismisses it after a tap.
		Dialog dialog = new Dialog(activity, R.style.lock_dialog);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
				.inflate(R.layout.layout_share_dialog, null);
		ShareDialogClickListener clickListener = new ShareDialogClickListener(
				DEFAULT_LISTENER, activity, dialog);
		layout.findViewById(R.id.layout_share_wechat_monments)
				.setOnClickListener(clickListener);
		layout.findViewById(R.id.layout_share_wechat).setOnClickListener(
				clickListener);
		layout.findViewById(R.id.layout_share_qq).setOnClickListener(
				clickListener);
		layout.findViewById(R.id.layout_share_qqzone).setOnClickListener(
				clickListener);
		// The email and Renren entries are hidden and get no listener; the other seven entries
		// share one ShareDialogClickListener.
		layout.findViewById(R.id.layout_share_email).setVisibility(View.GONE);
		layout.findViewById(R.id.layout_share_weibo).setOnClickListener(
				clickListener);
		layout.findViewById(R.id.layout_share_renren).setVisibility(View.GONE);
		layout.findViewById(R.id.layout_share_more).setOnClickListener(
				clickListener);
		layout.findViewById(R.id.layout_share_qr).setOnClickListener(
				clickListener);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public static void copyShareLink(Context context) {
		// android.text.ClipboardManager is the legacy clipboard API; setText replaces the
		// clipboard content with a freshly built link.
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(shareLink());
		Toast.makeText(context, "已复制推广地址到剪贴板", Toast.LENGTH_SHORT).show();
	}

	public static void showImageDialog(Context context, String url) {
		if (TextUtils.isEmpty(url)
				|| !url.toLowerCase().startsWith("http://")) {
			return;
		}
		ImageView imageView = new ImageView(context);

		AlertDialog dialog = new AlertDialog.Builder(context).setView(imageView)
				.create();

		ImageManager.getInstance().loadImage(url, imageView);

		dialog.show();
	}

	public static void shareToWeibo(PlatformActionListener listener) {
		String text = randomShareText() + "\n" + ShareHelper.shareLink();
		shareTextToWeibo(text, listener);
	}

	public static void shareTextToWeibo(String text,
			PlatformActionListener listener) {
		ShareParams sp = new ShareParams();
		// Empty or null text falls back to a fixed word so Weibo never gets an empty message.
		if (!TextUtils.isEmpty(text)) {
			sp.setText(text);
		} else {
			sp.setText("分享");
		}
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(listener);
		weibo.share(sp);
	}

	public static void shareToWechatMoments(String shareTitle,
			String shareContent, String shareTitleUrl, String imageUrl,
			PlatformActionListener listener) {

		// WeChat is detected by its package name; when it is missing, a toast is shown and the
		// listener is never called.
		if (!AppUtils.isInstalled(MyApplication.getContext(), "com.tencent.mm")) {
			UIUtils.showToast("请先安装微信");
			return;
		}
		UIUtils.showToast("正在启动微信");
		ShareParams sp = new ShareParams();

		if (!TextUtils.isEmpty(shareTitle)) {
			sp.setTitle(shareTitle);
		}

		if (!TextUtils.isEmpty(shareContent)) {
			sp.setText(shareContent);
		}

		if (!TextUtils.isEmpty(imageUrl)) {
			sp.setImageUrl(imageUrl);
		}
		// Shared as a webpage; unlike the title, text and image, the url is set even when empty.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(shareTitleUrl);

		Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		wechatMoments.setPlatformActionListener(listener);
		wechatMoments.share(sp);
	}

	public static String randomShareImageUrl() {
		// Base path plus one of five names; index 2 yields 3.png.
		return "http://d.swipeapp.example/UpLoadFile/ShareIcon/"
				+ SHARE_IMAGES[new Random().nextInt(SHARE_IMAGES.length)];
	}

	public static void shareTextBySms(Context context) {
		sendSms(context, randomShareText() + "\n" + shareLink());
	}

	public static void sendSms(Context context, String body) {
		try {
			// smsto: without a number opens a compose screen with no recipient, prefilled through
			// sms_body.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", body);
			AppUtils.startActivity(context, intent);
			// Logged only when startActivity returns without throwing.
			Analytics.logEvent(context, "o_inviteFriend");
		} catch (ActivityNotFoundException e) {
			UIUtils.alert(context, "未发现可用的短信应用");
		} catch (Exception e) {
			UIUtils.alert(context, "短信分享出错:" + e.getMessage());
		}
	}

	/**
	 * Opens a mail app with the body; the user picks the recipient.
	 */
	public static void shareByEmail(Context context, String body) {
		try {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			// Only ActivityNotFoundException is handled here; other exceptions reach the caller.
			intent.putExtra(Intent.EXTRA_TEXT, body);
			AppUtils.startActivity(context, intent);
		} catch (ActivityNotFoundException e) {
			UIUtils.alert(context, "未发现可用的邮件应用");
		}
	}

	public static void openHelp(Activity activity) {
		activity.startActivity(new Intent(activity, HelpPageActivity.class));
	}

	public static void shareRandomToWechatMoments(PlatformActionListener listener) {
		// The random text goes in as the title, with no separate content.
		shareToWechatMoments(randomShareText(), null, shareLink(),
				ShareHelper.randomShareImageUrl(), listener);
	}

	public static void shareToWechat(String shareTitle, String shareContent,
			String shareTitleUrl, String imageUrl,
			PlatformActionListener listener) {

		if (!AppUtils.isInstalled(MyApplication.getContext(), "com.tencent.mm")) {
			UIUtils.showToast("请先安装微信");
			return;
		}
		UIUtils.showToast("正在启动微信");
		ShareParams sp = new ShareParams();
		if (!TextUtils.isEmpty(shareTitle)) {
			sp.setTitle(shareTitle);
		}

		if (!TextUtils.isEmpty(shareContent)) {
			sp.setText(shareContent);
		}

		if (!TextUtils.isEmpty(imageUrl)) {
			sp.setImageUrl(imageUrl);
		}

		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(shareTitleUrl);

		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.setPlatformActionListener(listener);
		wechat.share(sp);
	}

	/**
	 * Each call reads the clock, so links built by separate calls differ in t.
	 */
	public static String shareLink() {
		// src carries the source id only when userInfo is set. t is the current time in
		// milliseconds, e.g. src=7&t=<millis>.
		return (MyApplication.userInfo != null) ? ("http://down3.swipeapp.example/lhp.htm?src="
				+ (MyApplication.userInfo.sourceId) + "&t=" + System
					.currentTimeMillis())
				: ("http://down3.swipeapp.example/lhp.htm?t=" + System
						.currentTimeMillis());
	}

	public static void shareImageToWechat(Context context) {
		try {
			Intent intent = new Intent();
			// Targets WeChat's image share screen by explicit component; if WeChat is absent,
			// startActivity throws ActivityNotFoundException and an alert is shown.
			ComponentName comp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.tools.ShareImgUI");
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_TEXT, randomShareText() + "\n"
					+ shareLink());
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			UIUtils.alert(context, "未安装微信");
		}
	}

	public static void shareRandomToQzone(PlatformActionListener listener) {
		// Here the fixed site address is the title URL, and the tracking link travels inside the
		// content after the random text.
		shareToQzone("来划屏", "http://www.swipeapp.example",
				ShareHelper.randomShareText() + "\n" + shareLink(),
				randomShareImageUrl(), listener);
	}

	/**
	 * 分享到手机QQ
	 */
	public static void shareToQq(String shareTitle, String shareTitleUrl,
			String shareContent, String imageUrl,
			PlatformActionListener listener) {
		// Unlike the WeChat helpers, no install check runs before the SDK share.
		UIUtils.showToast("正在启动QQ");
		ShareParams sp = new ShareParams();
		if (!TextUtils.isEmpty(shareTitle)) {
			sp.setTitle(shareTitle);
		}
		if (!TextUtils.isEmpty(shareTitleUrl)) {
			sp.setTitleUrl(shareTitleUrl);
		}
		if (!TextUtils.isEmpty(shareContent)) {
			sp.setText(shareContent);
		}
		if (!TextUtils.isEmpty(imageUrl)) {
			sp.setImageUrl(imageUrl);
		}
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(listener);
		qq.share(sp);
	}

	public static void shareViaChooser(Context context) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, "分享");
		share.putExtra(Intent.EXTRA_TEXT, randomShareText() + "\n"
				+ shareLink());
		// NEW_TASK lets a non-Activity context, such as the application, start the chooser.
		share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(share, "分享"));
	}

	public static void shareToQzone(String shareTitle, String shareTitleUrl,
			String shareContent, String imageUrl,
			PlatformActionListener listener) {
		UIUtils.showToast("正在启动QQ空间");
		ShareParams sp = new ShareParams();

		if (!TextUtils.isEmpty(shareTitle)) {
			sp.setTitle(shareTitle);
		}

		if (!TextUtils.isEmpty(shareTitleUrl)) {
			sp.setTitleUrl(shareTitleUrl);
		}

		if (!TextUtils.isEmpty(shareContent)) {
			sp.setText(shareContent);
		}

		if (!TextUtils.isEmpty(imageUrl)) {
			sp.setImageUrl(imageUrl);
		}

		String site = null;
		String siteUrl = null;
		if (!TextUtils.isEmpty(site)) {
			sp.setSite(site);
		}
		if (!TextUtils.isEmpty(siteUrl)) {
			sp.setSiteUrl(siteUrl);
		}

		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(listener);
		qzone.share(sp);
	}

	/**
	 * Shares to any SDK platform by name. The title, text and image are set when non-empty, and
	 * the branch below adds the link fields each known platform needs.
	 */
	public static void shareToPlatform(String platform, String shareTitle,
			String shareContent, String imageUrl,
			PlatformActionListener listener) {
		ShareParams sp = new ShareParams();
		if (!TextUtils.isEmpty(shareTitle)) {
			sp.setTitle(shareTitle);
		}

		if (!TextUtils.isEmpty(shareContent)) {
			sp.setText(shareContent);
		}

		if (!TextUtils.isEmpty(imageUrl)) {
			sp.setImageUrl(imageUrl);
		}

		// WeChat and Moments take the link as a webpage url, while QQ and Renren take it as the
		// title URL. QZone uses the fixed site address as title URL, the app name as site and the
		// tracking link as site URL. Other platforms get no link.
		if (Wechat.NAME.equals(platform)
				|| WechatMoments.NAME.equals(platform)) {
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setUrl(shareLink());
		} else if (QQ.NAME.equals(platform)) {
			sp.setTitleUrl(shareLink());
		} else if (QZone.NAME.equals(platform)) {
			sp.setTitleUrl("http://www.swipeapp.example");
			String site = "来划屏";
			if (!TextUtils.isEmpty(site)) {
				sp.setSite(site);
			}
			String siteUrl = shareLink();
			if (!TextUtils.isEmpty(siteUrl)) {
				sp.setSiteUrl(siteUrl);
			}
		} else if (Renren.NAME.equals(platform)) {
			sp.setTitleUrl(shareLink());
			sp.setComment("12345");
		}
		Platform target = ShareSDK.getPlatform(platform);
		target.setPlatformActionListener(listener);
		target.share(sp);
	}
}
