/*
 * Completes a request that was started while an AlertDialog was showing. The raw body is cached
 * under the page id before parsing. On success the info is rendered, the dialog is closed and the
 * break dialog opens with the stored action string. Any error or failure closes the dialog and
 * shows the stored FetchError instead.
 */
package cn.eltelio.zqb.view;

import android.app.AlertDialog;
import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.L;

import cn.eltelio.lockscreen.tools.FileCache;
import unnamed.AppInfo;
import unnamed.FetchError;
import unnamed.HttpCallback;

final class DialogRequestCallback extends HttpCallback<AppInfo>
{
   final DetailView page;
   private final AlertDialog dialog;
   private final String nextAction;
   /**
    * Shown from both onError and onFailure, so the user sees the same message whether the server
    * rejected the request or it never completed.
    */
   private final FetchError errorAction;
   
   DialogRequestCallback(DetailView page,Context context,AlertDialog dialog,String nextAction,FetchError errorAction)
   {
      super(context);
      this.page = page;
      this.dialog = dialog;
      this.nextAction = nextAction;
      this.errorAction = errorAction;
   }
   
   @Override
   public final void onSuccess(AppInfo info)
   {
      page.renderAppInfo(info);
      if(!page.activity.isFinishing())
         dialog.dismiss();
      page.activity.showBreakDialog(nextAction);
   }
   
   @Override
   public final void onError(FetchError error)
   {
      super.onError(error);
      if(!page.activity.isFinishing())
         dialog.dismiss();
      errorAction.show(page.activity);
   }
   
   @Override
   public final void onFailure(HttpFailureException error)
   {
      L.e(error);
      if(!page.activity.isFinishing())
         dialog.dismiss();
      errorAction.show(page.activity);
   }
   
   @Override
   protected final String processResponse(String result)
   {
      if(result !=  null && page.pageInfo != null)
      {
         FileCache.saveData(page.pageInfo.id, result);
      }
      return super.processResponse(result);
   }
}
