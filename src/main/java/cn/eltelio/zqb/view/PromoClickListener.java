/*
 * Starts ShareHelper's SMS text share from the host activity when the detail page's promotion
 * button is tapped.
 */
package cn.eltelio.zqb.view;

import android.view.View;

import unnamed.ShareHelper;

final class PromoClickListener implements View.OnClickListener {
	final AppDetailView detailView;

	PromoClickListener(AppDetailView detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(View view) {
		ShareHelper.shareTextBySms(this.detailView.activity);
	}

}
