package cn.eltelio.app;

import android.view.View;

/**
 * Closes the product screen.
 */
final class CloseClickListener2 implements android.view.View.OnClickListener {
	final ProductInfoActivity activity;

	CloseClickListener2(ProductInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
