package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * Stand-in for the ShareSDK library: the registry of sharing platforms, looked up by NAME.
 */
public final class ShareSDK {
	private static final HashMap<String, Platform> PLATFORMS = new HashMap<String, Platform>();

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
		for (Platform p : new Platform[] { new SinaWeibo(), new QQ(), new QZone(), new Wechat(),
				new WechatMoments(), new Renren() }) {
			PLATFORMS.put(p.getName(), p);
		}
	}

	/**
	 * The platform with that name, or null for a name that is not registered.
	 */
	public static Platform getPlatform(String name) {
		return PLATFORMS.get(name);
	}
}
