/*
 * Opens the product's secondary link as a URL from the product activity when the view is clicked.
 * The link is read at click time from the product captured at construction.
 */
package cn.eltelio.app;

import android.view.View;

import unnamed.AppUtils;
import core.ShippedProduct;

final class SecondaryLinkClickListener implements
		android.view.View.OnClickListener {
	final ProductInfoActivity activity;
	private final ShippedProduct product;

	SecondaryLinkClickListener(ProductInfoActivity activity,
			ShippedProduct product) {
		this.activity = activity;
		this.product = product;
	}

	@Override
	public final void onClick(View v) {
		AppUtils.openUrl(activity, product.secondaryLink);
	}
}
