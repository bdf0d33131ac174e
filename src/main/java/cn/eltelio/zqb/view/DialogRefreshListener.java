package cn.eltelio.zqb.view;

import android.content.DialogInterface;

/**
 * Any button of the welcome alert triggers the points animation.
 */
final class DialogRefreshListener implements DialogInterface.OnClickListener {
	final HomeListView homeView;

	DialogRefreshListener(HomeListView paramHomeView2) {
		this.homeView = paramHomeView2;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		this.homeView.reload();
	}
}
