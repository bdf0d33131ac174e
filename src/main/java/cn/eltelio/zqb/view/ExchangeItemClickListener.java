/*
 * Opens the product page for a tapped exchange record, passing mode 1 and the record's product id
 * to ProductInfoActivity.
 */
package cn.eltelio.zqb.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.eltelio.app.ProductInfoActivity;

import unnamed.OrderItem;

final class ExchangeItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	ExchangeItemClickListener(ExchangeView exchangeView) {
		this.exchangeView = exchangeView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast assumes the list's adapter holds OrderItem entries.
		OrderItem orderItem = (OrderItem) parent.getItemAtPosition(position);
		// Records with product id 0 are ignored, so the tap opens nothing.
		if (orderItem.productId != 0L) {
			Intent intent = new Intent(exchangeView.activity,
					ProductInfoActivity.class);
			intent.putExtra("mode", 1);
			intent.putExtra("id", orderItem.productId);
			exchangeView.activity.startActivity(intent);
		}
	}
	final ExchangeView exchangeView;
}
