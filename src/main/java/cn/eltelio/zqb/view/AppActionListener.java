/*
 * Handles taps on a task row's action control. If any of the task's package names is installed,
 * the activity launches the app; otherwise the download manager's state for the task picks the
 * next step. A null task, a missing activity or absent package names do nothing.
 */
package cn.eltelio.zqb.view;

import com.xd.sdk.download.AppDownloadManager;

import java.util.Arrays;
import java.util.Iterator;

import unnamed.AppUtils;
import unnamed.DownloadTask;

import cn.eltelio.app.TaskSelectListener;

final class AppActionListener implements TaskSelectListener {
	final HomeListView homeView;

	AppActionListener(HomeListView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onTaskSelected(DownloadTask task) {
		if ((task != null) && (this.homeView.activity != null)
				&& (task.packageNames != null)) {
			Iterator<String> iterator = Arrays.asList(task.packageNames).iterator();
			while (iterator.hasNext()) {
				String taskPkg = iterator.next();
				if (AppUtils.isInstalled(
						this.homeView.activity, taskPkg)) {
					this.homeView.activity.startApp(task);
					return;
				}
			}

			// No package is installed at this point. State 1 pauses, 2 and 4 start the task, 3
			// installs, 5 launches, 0 does nothing, and any other value queues a new download.
			switch (AppDownloadManager.getAppState(task.id)) {
			case 0:
				return;
			case 1:
				AppDownloadManager.pauseTask(task.id);
				return;
			case 2:
				AppDownloadManager.startTask(task.id);
				return;
			case 3:
				AppDownloadManager.install(task.id);
				return;
			case 4:
				AppDownloadManager.startTask(task.id);
				return;
			case 5:
				this.homeView.activity.startApp(task);
				return;
			default:
				AppDownloadManager.addTask(task);
				break;
			}
		}
	}
}
