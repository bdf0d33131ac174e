/*
 * Receives MainActivity's task list. If fromSavedState, isNewUserTask and shouldShowGuide are all
 * false, it waits for queryDone. Then, with wifiPending false and an empty download queue, it
 * posts RefreshRunnable to the UI thread. Finally it flags each installed app whose package
 * matches a task and moves that app to the front of installedApps.
 */
package cn.eltelio.app;

import android.content.Context;

import cn.eltelio.lockscreen.tools.AppSessionManager;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

import unnamed.InstalledApp;
import unnamed.DownloadTask;
import unnamed.HttpCallback;

final class OrderListCallback extends HttpCallback<DownloadTask[]>
{
    final MainActivity activity;

    OrderListCallback(MainActivity activity, final Context context)
    {
        super(context);
        this.activity = activity;
    }

    /**
     * Delivered on the main looper, the thread whose checkTasks sets queryDone, so the rest runs
     * on a thread of its own: waiting here would keep queryDone from ever being set.
     */
    @Override
    public final void onSuccess(final DownloadTask[] tasks)
    {
        new Thread() {
            @Override
            public void run() {
                handleTasks(tasks);
            }
        }.start();
    }

    final void handleTasks(final DownloadTask[] tasks)
    {
        if (tasks != null && tasks.length > 0) {
			if (!MainActivity.fromSavedState && !AppSessionManager.isNewUserTask()
					&& !AppSessionManager.shouldShowGuide()) {
				// Polls every 100 ms; an interrupt is only logged, and the wait goes on until
				// queryDone is true.
				while (!this.activity.queryDone) {
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (!this.activity.wifiPending
						&& this.activity.downloadTasks.size() == 0) {
					this.activity
							.runOnUiThread(new RefreshRunnable(this));
				}
			}
			if (AppSessionManager.installedApps != null)
				synchronized (AppSessionManager.installedApps) {
					for (final DownloadTask task : tasks) {
						for (final InstalledApp appInfo2 : AppSessionManager.installedApps) {
							// Only the first entry of each task's packageNames is compared.
							if (appInfo2.packageName.equals(task.packageNames[0])) {
								appInfo2.hasPendingTask = true;
								appInfo2.activeId = task.id;
								// Removing the app and re-adding it at index 0 moves it to the
								// front, and the break right after stops the for-each before its
								// iterator sees the change.
								AppSessionManager.installedApps.remove(appInfo2);
								AppSessionManager.installedApps.add(0,
										appInfo2);
								break;
							}
						}
					}
					return;
				}

        }
    }

    @Override
    public final void onFailure(final HttpFailureException ex)
    {
        ex.printStackTrace();
    }
}
