/*
 * Applies a page of search results to the search screen. The first page goes to showResults, binds
 * the download handler and hides the progress. Later pages stop the footer spinner and append
 * tasks after filtering them through the session manager. The footer is removed once the page
 * number reaches the page count, and finishLoading runs at the end of every non-null page.
 */
package cn.eltelio.app;

import android.content.Context;

import com.xd.sdk.download.AppDownloadManager;
import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import java.util.ArrayList;

import cn.eltelio.lockscreen.tools.AppSessionManager;
import unnamed.DownloadTask;
import unnamed.FetchError;
import unnamed.HttpCallback;
import unnamed.TaskPage;

final class SearchResultCallback extends HttpCallback<TaskPage> {
	final SearchActivity activity;

	SearchResultCallback(SearchActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final void onSuccess(TaskPage taskPage) {
		// A null page skips every step below, including finishLoading.
		if (taskPage != null) {
			// pageCount is compared against page to detect the end.
			activity.page = taskPage.page;
			activity.pageCount = taskPage.totalPages;
			// The page number comes from the response: page 1 is handled as a fresh result list,
			// and any other value is appended as a further page.
			if (activity.page == 1) {
				SearchActivity.showResults(activity, taskPage);
				AppDownloadManager.bindHandler(activity.downloadHandler);
				activity.dismissProgress();
			} else {
				activity.setFooterLoading(false);
				ArrayList<DownloadTask> result = AppSessionManager.filterTasks(taskPage.tasks);
				activity.resultAdapter.addItems(result);
			}
			// For example, page 3 with totalPages 3 removes the footer, while page 2 of 3 keeps it
			// so the next scroll can load page 3.
			if (activity.page >= activity.pageCount) {
				activity.listView.removeFooterView(activity.footerView);
			}
			SearchActivity.finishLoading(activity);
		}
	}

	/**
	 * An error clears the progress, the loading state and the footer spinner, so a later scroll or
	 * search can retry.
	 */
	@Override
	public final void onError(FetchError errorInfo) {
		UIUtils.showToast(errorInfo.message);
		activity.dismissProgress();
		SearchActivity.finishLoading(activity);
		activity.setFooterLoading(false);
		super.onError(errorInfo);
	}

	@Override
	public final void onFailure(HttpFailureException ex) {
		UIUtils.showToast(ex.getMessage());
		activity.dismissProgress();
		SearchActivity.finishLoading(activity);
		activity.setFooterLoading(false);
	}
}
