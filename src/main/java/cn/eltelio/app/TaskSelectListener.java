/*
 * Callback interface through which a selected DownloadTask is handed to its listener.
 */
package cn.eltelio.app;

import unnamed.DownloadTask;

public interface TaskSelectListener {
	void onTaskSelected(DownloadTask task);
}
