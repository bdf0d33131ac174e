/*
 * Closes the exchange history screen when its back button is tapped, by removing it from the
 * activity's group views.
 */
package cn.eltelio.zqb.view;

import android.view.View;

final class ExchangeBackListener implements View.OnClickListener {

	ExchangeBackListener(ExchangeView exchangeView) {
		this.exchangeView = exchangeView;
	}

	@Override
	public final void onClick(View view) {
		exchangeView.activity.removeGroupView(exchangeView);
	}

	final ExchangeView exchangeView;
}
