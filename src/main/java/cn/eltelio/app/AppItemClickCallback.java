/*
 * Reacts to a search result being picked. If any of the task's package names is installed, it
 * starts the app through the main activity and closes the search screen. Otherwise it reads the
 * task's state from the download manager and pauses, starts, installs, launches or adds the task.
 * A null task, a missing main activity instance or a null package list does nothing.
 */
package cn.eltelio.app;

import com.xd.sdk.download.AppDownloadManager;

import unnamed.AppUtils;
import unnamed.DownloadTask;

final class AppItemClickCallback implements TaskSelectListener {
	final SearchActivity activity;

	AppItemClickCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTaskSelected(DownloadTask data) {
		if (data != null && MainActivity.instance != null) {
			if (data.packageNames != null) {
				for (String pack : data.packageNames) {
					if (AppUtils.isInstalled(activity, pack)) {
						// 启动应用
						MainActivity.instance.startApp(data);
						activity.finish();
						return;
					}
				}
				// State 0 does nothing, states 2 and 4 both start the task, and any value outside
				// 0 to 5 adds the task to the download manager as new.
				int state = AppDownloadManager.getAppState(data.id);
				switch (state) {
				case 0:
					break;
				case 1:
					// 暂停下载
					AppDownloadManager.pauseTask(data.id);
					break;
				case 2:
					// 开始下载
					AppDownloadManager.startTask(data.id);
					break;
				case 3:
					// 执行安装
					AppDownloadManager.install(data.id);
					break;
				case 5:
					// 启动应用
					MainActivity.instance.startApp(data);
					activity.finish();
					break;
				case 4:
					// 重新开始下载
					AppDownloadManager.startTask(data.id);
					break;
				default:
					AppDownloadManager.addTask(data);
				}
			}
		}
	}
}
