/*
 * Lockscreen close button handler, wired on the first page load; it asks the activity to show its
 * promo.
 */
package cn.eltelio.zqb.view;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final HomeListView homeView;

	CloseClickListener(HomeListView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(View v) {
		this.homeView.activity.showPromo();
	}
}
