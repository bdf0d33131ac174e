package cn.eltelio.app;

import android.widget.AbsListView;

/**
 * Asks for the next result page once scrolling stops with the last row visible; after the last
 * page it only takes the footer away.
 */
final class SearchScrollListener implements AbsListView.OnScrollListener {
	final SearchActivity activity;
	private int lastVisibleItem;

	SearchScrollListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (lastVisibleItem == activity.listView.getAdapter().getCount()
				&& scrollState == SCROLL_STATE_IDLE) {
			if (activity.page >= activity.pageCount) {
				activity.listView.removeFooterView(activity.footerView);
			} else {
				activity.handler.sendEmptyMessage(1);
			}
		}
	}
}
