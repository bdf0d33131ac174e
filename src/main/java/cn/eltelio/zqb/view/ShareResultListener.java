/*
 * Reacts to the outcome of a ShareSDK share for an ActiveWebView. A completed share shows a toast
 * for the platform and reports the article id with a share type through YqzqApi.syncAdTask. Cancel
 * and error are only logged.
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

final class ShareResultListener implements PlatformActionListener
{
   /**
    * Stays 0 when the id string given to the constructor does not parse as a long, and that 0 is
    * then what gets reported.
    */
   long articleId;
   final ActiveWebView webView;

   public ShareResultListener(ActiveWebView av, String aid)
   {
      this.webView = av;
      try
      {
         this.articleId = Long.parseLong(aid);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      L.w("aid=" + articleId);
   }

   @Override
   public final void onCancel(Platform platform, int action)
   {
      L.e(platform.getName() + " code=" + action);
   }

   @Override
   public final void onComplete(Platform platform, int action, HashMap<String, Object> result)
   {
      // Weibo maps to 5, Moments to 4 and QZone to 6; any other platform keeps 0 and gets a
      // generic toast with its name.
      int shareType = 0;
      if (SinaWeibo.NAME.equals(platform.getName()))
      {
         UIUtils.showToast("分享新浪微博成功");
         shareType = 5;
      }
      else if (WechatMoments.NAME.equals(platform.getName()))
      {
         UIUtils.showToast("分享朋友圈成功");
         shareType = 4;
      }
      else if (QZone.NAME.equals(platform.getName()))
      {
         UIUtils.showToast("分享QQ空间成功");
         shareType = 6;
      }
      else
      {
         UIUtils.showToast("分享" + platform.getName() + "成功");
      }
      ShareReportCallback callback = new ShareReportCallback(this, webView.context);
      L.w("pa=" + articleId);
      YqzqApi.syncAdTask(String.valueOf(articleId), shareType, callback);
   }

   @Override
   public final void onError(Platform platform, int action, Throwable t)
   {
      L.e(platform.getName() + " code=" + action + " " + t.getMessage());
   }
}
