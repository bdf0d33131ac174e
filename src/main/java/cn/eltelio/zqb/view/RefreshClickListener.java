/*
 * Lockscreen refresh button handler; it asks the activity to show the home view again.
 */
package cn.eltelio.zqb.view;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final HomeListView homeView;

	RefreshClickListener(HomeListView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(View v) {
		this.homeView.activity.showHome();
	}
}
