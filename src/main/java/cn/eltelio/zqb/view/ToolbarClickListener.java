/*
 * Search button handler set in the HomeListView constructor; a tap asks the activity to open
 * search.
 */
package cn.eltelio.zqb.view;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {
	final HomeListView homeView;

	ToolbarClickListener(HomeListView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(View view) {
		this.homeView.activity.openSearch();
	}
}
