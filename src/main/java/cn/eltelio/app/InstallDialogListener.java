/*
 * Handles the install prompt for one downloaded task in MainActivity's download queue. Either
 * button drops the queue head and calls clearDialogShowing. The positive button then continues
 * with processDownloadQueue. The negative button opens the app through startDownloadedTask if its
 * package is already installed; otherwise it logs an e_setupStart event and starts installing the
 * download by its id.
 */
package cn.eltelio.app;

import android.content.DialogInterface;

import com.xd.sdk.download.AppDownloadManager;
import com.xd.sdk.download.AppDownloadTaskInfo;

import unnamed.Analytics;

final class InstallDialogListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;
    private final AppDownloadTaskInfo taskInfo;

    InstallDialogListener(final MainActivity activity, final AppDownloadTaskInfo taskInfo)
    {
        this.activity = activity;
        this.taskInfo = taskInfo;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            // The size check keeps remove(0) from throwing on an empty queue.
            if (this.activity.downloadTasks.size() > 0)
            {
                this.activity.downloadTasks.remove(0);
            }
            MainActivity.clearDialogShowing(this.activity);
            this.activity.processDownloadQueue();
        }
        else
        {
            if (which == DialogInterface.BUTTON_NEGATIVE)
            {
                if (this.activity.downloadTasks.size() > 0)
                {
                    this.activity.downloadTasks.remove(0);
                }
                MainActivity.clearDialogShowing(this.activity);
                // Checking the package first lets an app that is already present be opened instead
                // of installed again.
                if (AppDownloadManager.isPackageNameInstalled(this.taskInfo.packageName))
                {
                    this.activity.startDownloadedTask(this.taskInfo);
                }
                else
                {
                    Analytics.logEvent(this.activity, "e_setupStart");
                    AppDownloadManager.install(this.taskInfo.id);
                }
            }
        }
    }
}
