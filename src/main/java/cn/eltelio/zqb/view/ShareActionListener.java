/*
 * Receives ShareSDK results for shares started by ShareTaskClickListener. When a share completes,
 * it matches the platform by name. For Weibo, WeChat Moments and QZone, it reports the action
 * through YqzqApi.logAction with a ShareTaskCallback and shows a success toast. WeChat and QQ only
 * get a toast. Cancel and error callbacks do nothing.
 */
package cn.eltelio.zqb.view;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.xd.sdk.utils.UIUtils;

import java.util.HashMap;

import unnamed.YqzqApi;

final class ShareActionListener
  implements PlatformActionListener
{
  ShareActionListener(TaskPanelView panel)
  {
    this.panel = panel;
  }
  
  final TaskPanelView panel;
  
  @Override
  public final void onComplete(Platform platform, int i, HashMap<String, Object> hashMap)
  {
    ShareTaskCallback callback = new ShareTaskCallback(this, platform);
    if (SinaWeibo.NAME.equals(platform.getName()))
    {
      // ShareTaskCallback maps the platform back to a task id from its name, not from these
      // arguments.
      YqzqApi.logAction(callback, 5, 16L);
      UIUtils.showToast("分享新浪微博成功");
    }
    else if (WechatMoments.NAME.equals(platform.getName()))
    {
      YqzqApi.logAction(callback, 4, 0L);
      UIUtils.showToast("分享朋友圈成功");
    }
    else if (Wechat.NAME.equals(platform.getName()))
    {
    	// No request is sent for WeChat or QQ, so no task button changes to a claim button for
    	// these platforms.
    	UIUtils.showToast("分享微信成功");
    }
    else if (QQ.NAME.equals(platform.getName()))
    {
    	UIUtils.showToast("分享QQ成功");
    }
    else if (QZone.NAME.equals(platform.getName()))
    {
      YqzqApi.logAction(callback, 6, 0L);
      UIUtils.showToast("分享QQ空间成功");
    }
  }
  
  @Override
  public final void onCancel(Platform platform, int i) {}
  
  @Override
  public final void onError(Platform platform, int i, Throwable throwable) {}
}
