package cn.eltelio.app;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.xd.sdk.utils.L;

import java.util.HashMap;

import unnamed.YqzqApi;
import unnamed.ItemInfo;

/**
 * Reacts to ShareSDK results for one lock screen item. A completed share syncs the task and
 * reports the share to the server with a code that depends on the platform. Cancel and error are
 * only logged.
 */
final class ShareActionListener implements PlatformActionListener {
    final LockScreenActivity activity;
    ItemInfo item;

    public ShareActionListener(LockScreenActivity activity, ItemInfo item) {
        this.activity = activity;
        this.item = item;
    }

    public final void onCancel(Platform platform, int action) {
        L.i("onCancel");
    }

    public final void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        L.i("onComplete");
        // The task sync with value 1 runs for every completed share, whatever the platform.
        this.activity.syncTask(this.item, 1);
        // The callback is created for every completed share, but it is only sent for the platforms
        // that are reported.
        ShareCallback callback = new ShareCallback(this, this.activity);
        if (SinaWeibo.NAME.equals(platform.getName())) {
            // Weibo reports code 5, WeChat Moments 4 and QZone 6, each tagged with the item id.
            YqzqApi.logAction(callback, 5, this.item.id);
        } else if (WechatMoments.NAME.equals(platform.getName())) {
            YqzqApi.logAction(callback, 4, this.item.id);
        } else if (Wechat.NAME.equals(platform.getName())) {
            // nothing is reported for WeChat friends
        } else {
            if (QQ.NAME.equals(platform.getName())) {
                // nothing is reported for QQ
            } else if (QZone.NAME.equals(platform.getName())) {
                // A platform that matches no branch reports nothing.
                YqzqApi.logAction(callback, 6, this.item.id);
            }
        }
    }

    public final void onError(Platform platform, int action, Throwable t) {
        // Errors are logged but do not sync or report the task.
        L.i("onError : " + t);
    }
}
