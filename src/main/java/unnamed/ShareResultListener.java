/*
 * Reacts to ShareSDK share results. onComplete picks a toast by the platform's name. For Weibo,
 * WeChat Moments and QZone it also reports the share through YqzqApi.logAction with a new
 * ShareRewardCallback. Cancel and error are ignored.
 */
package unnamed;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.xd.sdk.utils.UIUtils;

import java.util.HashMap;

final class ShareResultListener implements PlatformActionListener {

	@Override
	public final void onCancel(Platform platform, int action) {

	}

	@Override
	public final void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Created on every completion, even for platforms that log nothing.
		ShareRewardCallback rewardCallback = new ShareRewardCallback(this);
		if (SinaWeibo.NAME.equals(platform.getName())) {
			// Each rewarded platform passes its own action code; only Weibo passes a nonzero
			// second argument.
			YqzqApi.logAction(rewardCallback, 5, 16L);
			UIUtils.showToast("分享新浪微博成功");
		} else if (WechatMoments.NAME.equals(platform.getName())) {
			YqzqApi.logAction(rewardCallback, 4, 0L);
			UIUtils.showToast("分享朋友圈成功");
		} else if (Wechat.NAME.equals(platform.getName())) {
			UIUtils.showToast("分享微信成功");
		} else if (QQ.NAME.equals(platform.getName())) {
			UIUtils.showToast("分享QQ成功");
		} else if (QZone.NAME.equals(platform.getName())) {
			YqzqApi.logAction(rewardCallback, 6, 0L);
			UIUtils.showToast("分享QQ空间成功");
		} else if (Renren.NAME.equals(platform.getName())) {
			UIUtils.showToast("分享人人网成功");
		} else {
			// Any other platform is named in a generic success toast.
			UIUtils.showToast("分享" + platform.getName() + "成功");
		}
	}

	@Override
	public final void onError(Platform platform, int action, Throwable t) {

	}

}
