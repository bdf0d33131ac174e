/*
 * Receives share results for one ad id. A success toasts a message and reports the share to the
 * server with a platform code, while cancel and error are only logged. ShareRewardCallback shows
 * the server's reply.
 */
package cn.eltelio.zqb.view;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import java.util.HashMap;

import unnamed.YqzqApi;

final class ShareListener implements PlatformActionListener {
	final HomeView homeView;
	/**
	 * Stays 0 when the id is not a valid number; the sync is then sent with 0.
	 */
	long aid;

	public ShareListener(HomeView homeView,String id) {
		this.homeView = homeView;
		try {
			aid = Long.parseLong(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		L.w("aid=" + aid);
	}

	@Override
	public final void onCancel(Platform platform, int action) {
		L.e((new StringBuilder(String.valueOf(platform.getName())))
				.append(" code=").append(action).toString());
	}

	@Override
	public final void onComplete(Platform platform, int action,
			HashMap<String, Object> data) {
		// The codes are Weibo 5, Moments 4 and Qzone 6; any other platform reports 0, with a
		// message built from its name.
		int res = 0;
		String share = "";
		if (SinaWeibo.NAME.equals(platform.getName())) {
			res = 5;
			share = "分享新浪微博成功";
		} else if (WechatMoments.NAME.equals(platform.getName())) {

			res = 4;
			share = "分享朋友圈成功";
		} else if (QZone.NAME.equals(platform.getName())) {
			res = 6;
			share = "分享QQ空间成功";
		} else {
			share = "分享" + platform.getName() + "成功";
		}
		UIUtils.showToast(share);
		ShareRewardCallback callback = new ShareRewardCallback(this,
				homeView.activity);
		L.w("pa=" + aid);
		YqzqApi.syncAdTask(String.valueOf(aid), res, callback);
	}

	@Override
	public final void onError(Platform platform, int action, Throwable throwable) {
		L.e((new StringBuilder(String.valueOf(platform.getName())))
				.append(" code=").append(action).append(" ")
				.append(throwable.getMessage()).toString());
	}
}
