package cn.eltelio.app;

import android.content.Context;
import android.view.View;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import cn.eltelio.lockscreen.tools.FileCache;
import cn.eltelio.lockscreen.tools.LockManager;
import cn.eltelio.zqb.view.DetailView;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import unnamed.InstalledApp;
import unnamed.DownloadTask;
import unnamed.FetchError;
import unnamed.HttpResponseCallback;

/**
 * Reply to the points sync for one task. Both failure paths dismiss progress and continue the
 * download queue, so the queue keeps moving.
 */
final class PointsSyncCallback extends HttpResponseCallback
{
    final MainActivity activity;
    private final DownloadTask task;

    PointsSyncCallback(MainActivity activity, final Context context, final DownloadTask task)
    {
        super(context);
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onError(final FetchError fetchError)
    {
        super.onError(fetchError);
        this.activity.dismissProgress();
        this.activity.processDownloadQueue();
    }

    @Override
    public void onFailure(final HttpFailureException ex)
    {
        L.e(ex);
        this.activity.dismissProgress();
        UIUtils.showToast("\u540c\u6b65\u79ef\u5206\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        this.activity.processDownloadQueue();
    }

    @Override
    public void onSuccess(final FetchError fetchError) {
        super.onSuccess(fetchError);
        AppSessionManager.dislikeAppIds.add(this.task.id);
        // Takes the last child of contentFrame, at index childCount - 1; for example, 3 children
        // gives index 2.
        final View topView = this.activity.contentFrame.getChildAt(this.activity.contentFrame
                .getChildCount() - 1);
        // If that page is the DetailView for this task, it claims the reward itself. Otherwise
        // the cached data is deleted and a dialog shows the server message.
        if ((topView instanceof DetailView) && ((DetailView) topView).isForTask
                (this.task.id)) {
            ((DetailView) topView).claimReward(this.activity
                    .getProgressDialog(), fetchError, this.task.id, fetchError.message);
        } else {
            FileCache.deleteData(this.task.id);
            this.activity.dismissProgress();
            this.activity.showBreakDialog(fetchError.message);
        }
        final InstalledApp appInfo = AppSessionManager.appDatabase.findByPackage(this.task.packageNames[0]);
        // success is set only once. uploaded is cleared so the app counts as unreported again.
        if (!appInfo.success) {
            appInfo.success = true;
            appInfo.uploaded = false;
            AppSessionManager.appDatabase.updateEntry(appInfo);
        }
        LockManager.getInstance().removeById(this.task.id);
        if (AppSessionManager.installedApps != null)
            synchronized (AppSessionManager.installedApps) {
                for (final InstalledApp installedApp : AppSessionManager.installedApps) {
                    if (installedApp.packageName.equals(this.task.packageNames[0])) {
                        installedApp.hasPendingTask = false;
                        // Moves the app to the end of installedApps. The break is required because
                        // the list changed during iteration.
                        AppSessionManager.installedApps.remove(installedApp);
                        AppSessionManager.installedApps.add(installedApp);
                        break;
                    }
                }
            }
        // homeView can be null; in that case the task is not removed from it.
        if (this.activity.homeView != null) {
            this.activity.homeView.refreshPages(this.task.id);
        }

    }
}
