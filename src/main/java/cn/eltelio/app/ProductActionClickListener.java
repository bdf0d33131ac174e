/*
 * Click handler that shows the share dialog for the product activity. It does not use the clicked
 * view, so any view can carry it.
 */
package cn.eltelio.app;

import android.view.View;

import unnamed.ShareHelper;

final class ProductActionClickListener implements
		android.view.View.OnClickListener {
	final ProductInfoActivity activity;

	ProductActionClickListener(ProductInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ShareHelper.showShareDialog(activity);
	}
}
