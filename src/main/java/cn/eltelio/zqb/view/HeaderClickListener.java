/*
 * Group icon click handler; it asks the activity to remove this home view from its group.
 */
package cn.eltelio.zqb.view;

import android.view.View;

final class HeaderClickListener implements View.OnClickListener {
	final HomeListView homeView;

	HeaderClickListener(HomeListView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(View view) {
		this.homeView.activity.removeGroupView(this.homeView);
	}
}
