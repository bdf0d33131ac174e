/*
 * Handles the reply to a logAction call made by ShareActionListener. On success it shows the
 * server's message and, for Weibo, WeChat Moments or QZone, turns that share task's button into a
 * claim button through TaskPanelView.showClaimButton. Errors and network failures only show a
 * toast.
 */
package cn.eltelio.zqb.view;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;

final class ShareTaskCallback
  extends HttpResponseCallback
{
  ShareTaskCallback(ShareActionListener listener, Platform platform)
  {
    // No Context is passed to the superclass, so every message here is shown through UIUtils
    // toasts.
    super(null);
    this.listener = listener;
    this.platform = platform;
  }
  
  final ShareActionListener listener;
  private final Platform platform;
  
  @Override
  public final void onSuccess(FetchError result)
  {
    UIUtils.showToast(result.message);
    // The mapping must match ShareTaskClickListener: Weibo 2489, Moments 2488, QZone 2490.
    if (SinaWeibo.NAME.equals(this.platform.getName())) {
      TaskPanelView.showClaimButton(listener.panel, 2489L);
    }
    else if (WechatMoments.NAME.equals(this.platform.getName())) {
      TaskPanelView.showClaimButton(listener.panel, 2488L);
    }
    else if (!Wechat.NAME.equals(this.platform.getName()) && !QQ.NAME.equals(this.platform.getName())
        && QZone.NAME.equals(this.platform.getName())) {
      // Only a QZone share reaches this branch. Any other platform name makes no change to the
      // panel.
      TaskPanelView.showClaimButton(listener.panel, 2490L);
    }
  }
  
  @Override
  public final void onError(FetchError result)
  {
    UIUtils.showToast(result.message);
  }
  
  @Override
  public final void onFailure(HttpFailureException e)
  {
    // The toast includes the HTTP status code and the exception message, for example "code=500:…".
    UIUtils.showToast("网络出错 code=" + e.getStatusCode() + ":" + e.getMessage());
  }
}
