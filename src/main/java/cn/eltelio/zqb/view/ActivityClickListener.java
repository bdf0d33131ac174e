package cn.eltelio.zqb.view;

import android.view.View;

/**
 * Activity button action: returns to the home page via showHome.
 */
final class ActivityClickListener implements View.OnClickListener {
	final AppDetailView detailView;

	ActivityClickListener(AppDetailView paramAppDetailView) {
		this.detailView = paramAppDetailView;
	}

	@Override
	public final void onClick(View paramView) {
		this.detailView.activity.showHome();
	}
}
