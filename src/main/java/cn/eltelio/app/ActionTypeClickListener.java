/*
 * Handles a click on the product action by choosing from the product's action type: type 2 opens
 * the action value as a URL, type 1 opens it as an app through the product activity, and any other
 * type only shows a toast.
 */
package cn.eltelio.app;

import android.view.View;

import com.xd.sdk.utils.UIUtils;

import unnamed.AppUtils;
import core.ShippedProduct;

final class ActionTypeClickListener implements
		android.view.View.OnClickListener {
	final ProductInfoActivity activity;
	private final ShippedProduct product;

	ActionTypeClickListener(ProductInfoActivity activity, ShippedProduct product) {
		this.activity = activity;
		this.product = product;
	}

	@Override
	public final void onClick(View v) {
		if (product.actionType == 2) {
			AppUtils.openUrl(activity, product.actionValue);
		} else if (product.actionType == 1) {
			ProductInfoActivity.openApp(activity, product.actionValue);
		} else {
			UIUtils.showToast("不支持此操作类型");
		}
	}
}
