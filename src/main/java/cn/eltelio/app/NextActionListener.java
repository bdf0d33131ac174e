/*
 * Dialog handler in MainActivity. The positive button simply continues the download queue. The
 * negative button searches homeView's item list for a task to open: first a type 0 task with
 * pending work, then any type 1 task. It shows that task in the DetailView on top of contentFrame
 * if there is one, or else through showTaskInfoView. When nothing matches, it falls back to the
 * download queue.
 */
package cn.eltelio.app;

import android.content.DialogInterface;
import android.view.View;

import cn.eltelio.zqb.view.DetailView;

import java.util.List;

import unnamed.DownloadTask;

final class NextActionListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    NextActionListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which)
    {
        switch (which)
        {
            default:
            {
                break;
            }
            case DialogInterface.BUTTON_POSITIVE:
            {
                this.activity.processDownloadQueue();
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE:
            {
                final List<DownloadTask> tasks = this.activity.homeView.getItemList();
                // With no item list there is nothing to pick, so the queue continues instead.
                if (tasks == null)
                {
                    this.activity.processDownloadQueue();
                    return;
                }
                // The last child of contentFrame is taken as the top page, and its type decides
                // whether an existing DetailView is reused.
                final View topView = this.activity.contentFrame.getChildAt(this.activity.contentFrame.getChildCount() - 1);
                for (final DownloadTask downloadTask : tasks)
                {
                    if (downloadTask.type == 0 && downloadTask.pendingCount > 0)
                    {
                        if (topView instanceof DetailView)
                        {
                            ((DetailView) topView).showPage(downloadTask);
                        }
                        else
                        {
                            this.activity.showTaskInfoView(downloadTask);
                        }
                        return;
                    }
                }
                // This loop is reached only when no type 0 task has pendingCount above 0; the
                // first type 1 task is taken whatever its counts are.
                for (final DownloadTask downloadTask2 : tasks)
                {
                    if (downloadTask2.type == 1)
                    {
                        if (topView instanceof DetailView)
                        {
                            ((DetailView) topView).showPage(downloadTask2);
                        }
                        else
                        {
                            this.activity.showTaskInfoView(downloadTask2);
                        }
                        return;
                    }
                }
                this.activity.processDownloadQueue();
            }
        }
    }
}
