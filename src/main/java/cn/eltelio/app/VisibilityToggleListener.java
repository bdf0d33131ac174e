/*
 * Shows the product's detail container while the toggle is checked and sets it to GONE when
 * unchecked, so that the hidden container takes no layout space.
 */
package cn.eltelio.app;

import android.view.View;
import android.widget.CompoundButton;

final class VisibilityToggleListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final ProductInfoActivity activity;

	VisibilityToggleListener(ProductInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			activity.detailContainer.setVisibility(View.VISIBLE);
		} else {
			activity.detailContainer.setVisibility(View.GONE);
		}
	}
}
