package cn.eltelio.app;

import android.content.Context;

import cn.eltelio.lockscreen.tools.AppSessionManager;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

import unnamed.InstalledApp;
import unnamed.HttpCallback;
import unnamed.DownloadTask;

/**
 * Merges the server's task list into the shared list of installed apps. Every app is marked stale
 * and saved first. Then each returned task is attached to the matching app, which is moved to the
 * front of the list.
 */
final class MainTaskListCallback extends HttpCallback<DownloadTask[]> {
    final MainActivity activity;

    MainTaskListCallback(MainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public final void onSuccess(DownloadTask[] response) {
        try {
            if (!(AppSessionManager.installedApps == null)) {
                // Rechecks for null after taking the lock on the shared list, since the check
                // above ran without it.
                synchronized (AppSessionManager.installedApps) {
                    if (!(AppSessionManager.installedApps == null)) {
                        for (InstalledApp appInfo : AppSessionManager.installedApps) {
                            appInfo.stale = true;
                            // Each app is persisted after it is marked stale.
                            AppSessionManager.appDatabase.updateEntry(appInfo);
                        }
                        if (response != null) {
                            for (DownloadTask taskStatus : response) {
                                for (InstalledApp appInfo : AppSessionManager.installedApps) {
                                    // Matches only on the task's first package name. An empty
                                    // array throws and is caught below, ending the merge.
                                    if (appInfo.packageName.equals(taskStatus.packageNames[0])) {
                                        appInfo.status = taskStatus;
                                        AppSessionManager.installedApps.remove(appInfo);
                                        // Moves the match to the front. For [A, B, C] with tasks C
                                        // then A, the list becomes [C, A, B] and then [A, C, B],
                                        // so later tasks end up nearer the front.
                                        AppSessionManager.installedApps.add(0, appInfo);
                                        // Leaving the inner loop right after changing the list
                                        // keeps the iterator from running over a modified list.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed fetch leaves the list and the stale flags unchanged.
     */
    public final void onFailure(HttpFailureException failure) {
    }
}
