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
		if (!homeView.gameView.handleBack())
			homeView.activity.removeGroupView(homeView.gameView);
	}

	final HomeView homeView;
}
