/*
 * Routes a back tap by the current tab: tab 2 goes to the shop handler, 3 to the game, 4 to more,
 * and any other tab does nothing.
 */
package cn.eltelio.zqb.view;

import android.view.View;

final class ModeClickListener implements View.OnClickListener {
	ModeClickListener(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(View view) {
		switch (homeView.currentTab) {
		default:
			return;
		case 2:
			homeView.handleShopBack();
			return;
		case 3:
			homeView.handleGameBack();
			return;
		case 4:
			homeView.handleMoreBack();
			return;
		}
	}
	final HomeView homeView;
}
