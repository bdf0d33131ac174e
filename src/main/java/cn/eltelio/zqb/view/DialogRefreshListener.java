/*
 * Button handler for the welcome-only dialog; any button runs reload(), which animates a rise in
 * points.
 */
package cn.eltelio.zqb.view;

import android.content.DialogInterface;

final class DialogRefreshListener implements DialogInterface.OnClickListener {
	final HomeListView homeView;

	DialogRefreshListener(HomeListView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		this.homeView.reload();
	}
}
