package cn.eltelio.app;

import android.view.View;

import unnamed.AppUtils;
import unnamed.ProductData;

/**
 * Opens the product's primary link in a web page.
 */
final class PrimaryLinkClickListener implements
		android.view.View.OnClickListener {
	final ProductInfoActivity activity;
	private final ProductData product;

	PrimaryLinkClickListener(ProductInfoActivity activity, ProductData product) {
		this.activity = activity;
		this.product = product;
	}

	@Override
	public final void onClick(View v) {
		AppUtils.openWebPage(activity, product.primaryLink);
	}
}
