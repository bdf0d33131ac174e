/*
 * Reacts to a task chosen in the list built by ItemListCallback. If any of the task's packages is
 * installed, it launches the app. Otherwise it picks a download action from AppDownloadManager's
 * state code for the task.
 */
package cn.eltelio.zqb.view;

import com.xd.sdk.download.AppDownloadManager;

import cn.eltelio.app.TaskSelectListener;
import unnamed.AppUtils;
import unnamed.DownloadTask;

final class ItemActionListener implements TaskSelectListener
{
   final ItemListCallback callback;

   ItemActionListener(ItemListCallback callback)
   {
      this.callback = callback;
   }

   @Override
   public final void onTaskSelected(DownloadTask news)
   {
      if (news == null || callback.page.activity == null || news.packageNames == null)
         return;
      for (String pkg : news.packageNames)
      {
         if (AppUtils.isInstalled(callback.page.activity, pkg))
         {
            callback.page.activity.startApp(news);
            return;
         }
      }
      // State 0 does nothing, 1 pauses, 2 and 4 start, 3 installs and 5 launches; any other value
      // adds the task as new.
      int status = AppDownloadManager.getAppState(news.id);
      switch (status)
      {
      case 0:
         break;

      case 1:
         AppDownloadManager.pauseTask(news.id);
         break;

      case 2:
      case 4:
         AppDownloadManager.startTask(news.id);
         break;

      case 3:
         AppDownloadManager.install(news.id);
         break;

      case 5:
         callback.page.activity.startApp(news);
         break;

      default:
         AppDownloadManager.addTask(news);
         break;
      }
   }
}
