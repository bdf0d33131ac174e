package cn.eltelio.zqb.view;

import android.view.View;

/**
 * Upload button action: forwards to myClick, which handles R.id.upload.
 */
final class ViewClickListener implements View.OnClickListener {
	final AppDetailView detailView;

	ViewClickListener(AppDetailView paramAppDetailView) {
		this.detailView = paramAppDetailView;
	}

	@Override
	public final void onClick(View paramView) {
		this.detailView.myClick(paramView);
	}

}
