/*
 * Forwards the detail page's back and search clicks to AppDetailView.myClick, which dispatches on
 * the view id.
 */
package cn.eltelio.zqb.view;

import android.view.View;

final class DetailClickListener implements View.OnClickListener {
	final AppDetailView detailView;

	DetailClickListener(AppDetailView detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(View view) {
		this.detailView.myClick(view);
	}
}
