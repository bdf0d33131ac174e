/*
 * Sends the host activity to its home page when the detail page's activity button is tapped.
 */
package cn.eltelio.zqb.view;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
	final AppDetailView detailView;

	ActivityClickListener(AppDetailView detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(View view) {
		this.detailView.activity.showHome();
	}
}
