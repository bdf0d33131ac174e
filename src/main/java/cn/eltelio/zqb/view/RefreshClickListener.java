package cn.eltelio.zqb.view;

import android.view.View;

/**
 * The refresh button asks the activity to show the home page.
 */
final class RefreshClickListener implements View.OnClickListener {
	final HomeListView homeView;

	RefreshClickListener(HomeListView paramHomeView2) {
		this.homeView = paramHomeView2;
	}

	@Override
	public final void onClick(View v) {
		this.homeView.activity.showHome();
	}
}
