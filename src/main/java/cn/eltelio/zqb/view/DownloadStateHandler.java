/*
 * Receives download state changes once LoadDataCallback binds it. It finds the row view tagged
 * with the task id and has AppListAdapter redraw that progress bar; it does nothing while there is
 * no list view.
 */
package cn.eltelio.zqb.view;

import android.view.View;

import cn.eltelio.app.AppListAdapter;
import cn.eltelio.app.CircularProgressBar;

import com.xd.sdk.download.AppDownloadHandler;
import com.xd.sdk.download.AppDownloadTaskInfo;

final class DownloadStateHandler extends AppDownloadHandler {
	final HomeListView homeView;

	DownloadStateHandler(HomeListView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void handlerTask(int state, AppDownloadTaskInfo info) {
		if (this.homeView.listView != null) {
			View progressView = this.homeView.listView.findViewWithTag(info.id);
			AppListAdapter.updateProgressBar(state, info,
					(CircularProgressBar) progressView);
		}
	}
}
