package cn.eltelio.zqb.view;

import android.view.View;

/**
 * The search button opens the activity's search.
 */
final class ToolbarClickListener implements View.OnClickListener {
	final HomeListView homeView;

	ToolbarClickListener(HomeListView paramHomeView2) {
		this.homeView = paramHomeView2;
	}

	@Override
	public final void onClick(View paramView) {
		this.homeView.activity.openSearch();
	}
}
