package cn.eltelio.zqb.view;

import android.view.View;

/**
 * Forwards title-bar clicks to AppDetailView.myClick.
 */
final class DetailClickListener implements View.OnClickListener {
	final AppDetailView detailView;

	DetailClickListener(AppDetailView paramAppDetailView) {
		this.detailView = paramAppDetailView;
	}

	@Override
	public final void onClick(View paramView) {
		this.detailView.myClick(paramView);
	}
}
