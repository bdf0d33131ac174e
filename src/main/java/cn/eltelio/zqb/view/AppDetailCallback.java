package cn.eltelio.zqb.view;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import cn.eltelio.lockscreen.tools.FileCache;
import unnamed.AppInfo;
import unnamed.FetchError;
import unnamed.HttpCallback;

final class AppDetailCallback extends HttpCallback
{
   final DetailPage page;

   AppDetailCallback(DetailPage page, Context context)
   {
      super(context);
      this.page = page;
   }

   @Override
   public final void onSuccess(Object data)
   {
      AppInfo info = (AppInfo)data;
      DetailPage.dismissProgress(page);
      if (page.entry != null)
      {
         // Origin comes from the entry that opened the page, not from the response.
         info.origin = page.entry.origin;
      }
      AppInfo simple = DetailPage.prepareAppInfo(info);
      page.renderAppInfo(simple);
      // A network result is superseded if another request was queued while it ran; that queued
      // request is sent now.
      if (!page.fromCache && page.hasPendingRequest)   //如果执行完成前进入了下次请求，本次请求的意义就不存在了
      {
         DetailPage.handlePending(page);
         page.request(page.pendingRequest);
      }
   }

   @Override
   public final void onError(FetchError error)
   {
      super.onError(error);
      DetailPage.dismissProgress(page);
      page.activity.closePage(page);
   }

   @Override
   public final void onFailure(HttpFailureException error)
   {
      DetailPage.dismissProgress(page);
      L.e(error);
      UIUtils.showToast("获取应用详情失败");
      page.activity.closePage(page);
   }

   @Override
   protected final String processResponse(String result)
   {
      // Only network responses are cached; data already read from cache is not written back.
      if(!page.fromCache && result != null && page.entry != null)
         FileCache.saveData(page.entry.id, result);
      return super.processResponse(result);
   }
}
