/*
 * Forwards download state changes to the search list by finding the progress view tagged with the
 * task id and letting the result adapter update it. Updates are dropped while the list view is
 * null, and the found view is null when no row with that tag is present.
 */
package cn.eltelio.app;

import com.xd.sdk.download.AppDownloadHandler;
import com.xd.sdk.download.AppDownloadTaskInfo;

final class SearchDownloadHandler extends AppDownloadHandler {
	final SearchActivity activity;

	SearchDownloadHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handlerTask(int state, AppDownloadTaskInfo task) {
		if (activity.listView != null) {
            CircularProgressBar progress =
                    (CircularProgressBar) activity.listView.findViewWithTag(task.id);
			activity.resultAdapter.updateProgressBar(state, task, progress);
		}
	}
}
