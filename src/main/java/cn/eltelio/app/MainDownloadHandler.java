package cn.eltelio.app;

import android.view.View;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.zqb.view.AppDetailView;
import cn.eltelio.zqb.view.DetailView;
import cn.eltelio.zqb.view.DownloadAwareView;

import com.xd.sdk.download.AppDownloadHandler;
import com.xd.sdk.download.AppDownloadManager;
import com.xd.sdk.download.AppDownloadTaskInfo;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import unnamed.Analytics;

/**
 * Receives download and install events for the main activity. It logs analytics, shows a toast and
 * removes failed tasks, and refreshes status after setup. It then offers the event to the topmost
 * content view, and if no view consumes it, queues paid non-wifi downloads or starts newly
 * installed apps.
 */
final class MainDownloadHandler extends AppDownloadHandler {
    final MainActivity activity;

    MainDownloadHandler(MainActivity activity) {
        this.activity = activity;
    }

    public final void handlerTask(int type, AppDownloadTaskInfo taskInfo) {
        // Type 2 is download finished, 4 is download started, 7 is failure and 8 is setup
        // finished, judging by the events logged. This step runs before any view sees the event,
        // so it always happens.
        switch (type) {
            case 2:
                Analytics.logEvent(this.activity, "e_downloadFinish");
                break;
            case 4:
                Analytics.logEvent(this.activity, "e_downloadStart");
                break;
            case 7:
                UIUtils.showToast("下载" + taskInfo.appName + "失败");
                // A failed task is removed from the download manager after a toast naming the app.
                AppDownloadManager.removeTask(taskInfo.id);
                break;
            case 8:
                Analytics.logEvent(this.activity, "e_setupFinish");
                MainActivity.refreshStatus(this.activity);
                break;
        }
        // Takes the last child, which is the top view. With no children the index is -1,
        // getChildAt returns null and none of the instanceof checks match.
        View currentView = this.activity.contentFrame.getChildAt(this.activity.contentFrame.getChildCount() - 1);
        // the topmost view may consume the event itself
        if ((currentView instanceof DetailView) && ((DetailView) currentView).onDownloadStateChanged(type, taskInfo)) {
            return;
        }
        // The three view types are tried in order, and the first one that returns true stops all
        // further handling.
        if ((currentView instanceof AppDetailView) && ((AppDetailView) currentView).handleDownloadEvent(type, taskInfo)) {
            return;
        }
        if ((currentView instanceof DownloadAwareView) && ((DownloadAwareView) currentView).onDownloadEvent(type, taskInfo)) {
            return;
        }
        if (type == 2 && !taskInfo.wifiTask) {
            // Only downloads with money above zero are queued. The queue is then processed with
            // the download prompt turned off.
            if (taskInfo.money > 0) {
                L.i("downloadTaskInfo " + taskInfo.appName);
                this.activity.downloadTasks.add(taskInfo);
                MainActivity.disableDownloadPrompt(this.activity);
                this.activity.processDownloadQueue();
            }
        } else if (type == 8) {
            // After an install, the installed-app counter is incremented before the downloaded
            // task is started.
            AppSessionManager.incrementAppCount();
            this.activity.startDownloadedTask(taskInfo);
        }
    }
}
