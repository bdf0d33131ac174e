/*
 * Drives paging. It remembers the position just past the last visible row and, when scrolling
 * stops there, removes the footer on the last page or sends message 1 so HomeHandler loads the
 * next page.
 */
package cn.eltelio.zqb.view;

import android.widget.AbsListView;

import com.xd.sdk.utils.L;

final class ListScrollListener implements AbsListView.OnScrollListener {
	private int lastVisibleItem;
	final HomeListView homeView;

	ListScrollListener(HomeListView homeView) {
		this.homeView = homeView;
		this.lastVisibleItem = 0;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: rows 10 to 14 visible give 15; equal to the adapter count, headers and footer
		// included, means the list end.
		this.lastVisibleItem = (firstVisibleItem + visibleItemCount);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		L.w("lastItem=" + this.lastVisibleItem + " listView.size="
				+ this.homeView.listView.getAdapter().getCount());
		// State 0 is idle, so nothing happens until the scroll settles.
		if ((this.lastVisibleItem == this.homeView.listView.getAdapter()
				.getCount()) && (scrollState == 0))
			if (this.homeView.currentPage >= this.homeView.totalPages) {
				if (this.homeView.listView.getFooterViewsCount() > 0)
					this.homeView.listView
							.removeFooterView(this.homeView.footerView);
			} else
				this.homeView.handler.sendEmptyMessage(1);
	}
}
