/*
 * Handles the reply to a detail request for a DetailView page. Before parsing, the raw response
 * body is written to FileCache under the page's id, and then the base class parses it. onSuccess
 * copies the tag from the page, passes the info through DetailView.limitScreenshots and renders
 * the result. Error and failure both dismiss the progress dialog and remove the page from the
 * activity's group.
 */
package cn.eltelio.zqb.view;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import cn.eltelio.lockscreen.tools.FileCache;
import unnamed.AppInfo;
import unnamed.FetchError;
import unnamed.HttpCallback;

final class AppDetailCallback extends HttpCallback<AppInfo>
{
   /**
    * The page this request serves; its pageInfo supplies both the cache key and the tag.
    */
   final DetailView page;

   AppDetailCallback(DetailView page, Context context)
   {
      super(context);
      this.page = page;
   }

   @Override
   public final void onSuccess(AppInfo info)
   {
      DetailView.dismissProgressDialog(page);
      if (page.pageInfo != null)
      {
         // The tag comes from the entry that opened the page, not from the response.
         info.tag = page.pageInfo.tag;
      }
      AppInfo simple = DetailView.limitScreenshots(info);
      page.renderAppInfo(simple);
   }

   @Override
   public final void onError(FetchError error)
   {
      super.onError(error);
      DetailView.dismissProgressDialog(page);
      page.activity.removeGroupView(page);
   }

   @Override
   public final void onFailure(HttpFailureException error)
   {
      DetailView.dismissProgressDialog(page);
      L.e(error);
      UIUtils.showToast("获取应用详情失败");
      page.activity.removeGroupView(page);
   }

   @Override
   protected final String processResponse(String result)
   {
      // Only network responses reach here: DetailView renders cached data without a request.
      if(result != null && page.pageInfo != null)
         FileCache.saveData(page.pageInfo.id, result);
      return super.processResponse(result);
   }
}
