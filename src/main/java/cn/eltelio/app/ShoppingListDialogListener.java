/*
 * Dialog handler that acts only on which == -2, which is DialogInterface.BUTTON_NEGATIVE. It opens
 * the buy list screen with the activity's current product serialized to JSON under the
 * "shoppingList" extra; other buttons do nothing.
 */
package cn.eltelio.app;

import android.content.DialogInterface;
import android.content.Intent;

import unnamed.JsonMapper;

final class ShoppingListDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final ProductInfoActivity activity;

	ShoppingListDialogListener(ProductInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == -2) {
			Intent intent = new Intent(activity, ProductBuyListActivity.class);
			intent.putExtra("shoppingList", new JsonMapper()
					.toJson(activity.product));
			activity.startActivity(intent);
		}
	}
}
