/*
 * Forwards upload button clicks to AppDetailView.myClick, which checks the view id and the task
 * type.
 */
package cn.eltelio.zqb.view;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
	final AppDetailView detailView;

	ViewClickListener(AppDetailView detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(View view) {
		this.detailView.myClick(view);
	}

}
