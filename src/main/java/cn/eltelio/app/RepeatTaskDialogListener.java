package cn.eltelio.app;

import android.content.DialogInterface;

import cn.eltelio.lockscreen.tools.AppSessionManager;

import unnamed.InstalledApp;
import unnamed.AppTaskRef;

/**
 * The "tasks to do again" prompt. The negative button (-2, 体验拿金币) opens the first installed
 * app that OrderListCallback marked with a task to do again; the positive one only closes.
 */
final class RepeatTaskDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	RepeatTaskDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which != DialogInterface.BUTTON_NEGATIVE || AppSessionManager.installedApps == null) {
			return;
		}
		AppTaskRef task = null;
		synchronized (AppSessionManager.installedApps) {
			for (InstalledApp app : AppSessionManager.installedApps) {
				if (app.hasPendingTask) {
					task = new AppTaskRef();
					task.taskId = app.activeId;
					task.packageName = app.packageName;
					break;
				}
			}
		}
		if (task != null) {
			activity.startAppTask(task);
		}
	}
}
