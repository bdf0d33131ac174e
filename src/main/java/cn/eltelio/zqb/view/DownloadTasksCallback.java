/*
 * Takes a list of pending downloads from the server and queues each one with AppDownloadManager
 * unless its save file already exists; failures are only logged.
 */
package cn.eltelio.zqb.view;

import android.content.Context;

import com.xd.sdk.download.AppDownloadManager;
import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.FileUtils;
import com.xd.sdk.utils.L;

import unnamed.HttpCallback;
import unnamed.PendingDownload;

final class DownloadTasksCallback extends HttpCallback<PendingDownload[]>
{
   final DetailView page;

   DownloadTasksCallback(DetailView page, Context context)
   {
      super(context);
      this.page = page;
   }

   @Override
   public final void onSuccess(PendingDownload[] data)
   {
      if (data != null)
      {
         for (PendingDownload task : data)
         {
            // The file check keeps an already downloaded task from being queued again; a null
            // array queues nothing.
            if (!FileUtils.fileExist(AppDownloadManager.getSaveFileName(task)))
               AppDownloadManager.addTask(task);
         }
      }
   }

   @Override
   public final void onFailure(HttpFailureException error)
   {
      L.e(error);
   }
}
