/*
 * Triggers paged loading in the search list. onScroll records the position just past the last
 * visible row. When scrolling stops with that position equal to the adapter count, the listener
 * either ends paging or posts message 1 to the activity's handler to load the next page.
 */
package cn.eltelio.app;

import android.widget.AbsListView;

import com.xd.sdk.utils.UIUtils;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final SearchActivity activity;
	private int lastVisibleItem;

	LoadMoreScrollListener(SearchActivity activity) {
		this.activity = activity;
		lastVisibleItem = 0;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// With a footer attached, getAdapter returns the wrapping adapter, whose count includes
		// the footer row, so this matches only when the footer is in view.
		if (lastVisibleItem == activity.listView.getAdapter().getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Once the last page is loaded, the footer is removed, so no further loads are
			// requested.
			if (activity.page >= activity.pageCount) {
				UIUtils.showToast("无更多应用");
				activity.listView.removeFooterView(activity.footerView);
			} else {
				activity.handler.sendEmptyMessage(1);
			}
		}
	}
}
