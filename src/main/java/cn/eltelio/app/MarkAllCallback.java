/*
 * On a successful server reply, marks every app in AppSessionManager.installedApps as uploaded and
 * writes each one back through appDatabase.updateEntry. HTTP failures are swallowed with no
 * action.
 */
package cn.eltelio.app;

import android.content.Context;

import cn.eltelio.lockscreen.tools.AppSessionManager;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

import java.util.Iterator;

import unnamed.InstalledApp;
import unnamed.HttpCallback;
import unnamed.TaskSummary;

final class MarkAllCallback extends HttpCallback<TaskSummary[]>
{
    final MainActivity activity;

    MarkAllCallback(MainActivity activity, final Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onFailure(final HttpFailureException ex)
    {
    }

    @Override
    public final void onSuccess(final TaskSummary[] summaries)
    {
        if (AppSessionManager.installedApps != null)
        {
            // Locking the shared list for the whole loop matches the lock that OrderListCallback
            // and PointsSyncCallback hold while they remove and re-add entries, so this iteration
            // does not race those changes.
            synchronized (AppSessionManager.installedApps)
            {
                final Iterator<InstalledApp> iterator = AppSessionManager.installedApps.iterator();
                while (iterator.hasNext())
                {
                    final InstalledApp appInfo = iterator.next();
                    appInfo.uploaded = true;
                    AppSessionManager.appDatabase.updateEntry(appInfo);
                }
            }
        }
    }

}
