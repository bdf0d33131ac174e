package cn.eltelio.zqb.view;

import android.view.View;

/**
 * The current page may consume the click itself before it gets removed.
 */
final class PurchaseClickListener implements View.OnClickListener {
	PurchaseClickListener(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(View view) {
		// the page gets removed when it does not handle the back action itself
		if (!homeView.currentPage.onBackPressed())
			homeView.activity.removeGroupView(homeView.currentPage);
	}

	final HomeView homeView;
}
