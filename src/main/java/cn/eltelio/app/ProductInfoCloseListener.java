/*
 * A click listener that finishes the ProductInfoActivity it was built with, whichever view was
 * clicked.
 */
package cn.eltelio.app;

import android.view.View;

/**
 * Closes the product screen.
 */
final class ProductInfoCloseListener implements android.view.View.OnClickListener {
	final ProductInfoActivity activity;

	ProductInfoCloseListener(ProductInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
