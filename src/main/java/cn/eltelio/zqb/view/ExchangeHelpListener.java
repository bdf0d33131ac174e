/*
 * Opens the help screen through ShareHelper when the exchange screen's right title button is
 * tapped.
 */
package cn.eltelio.zqb.view;

import android.view.View;

import unnamed.ShareHelper;

final class ExchangeHelpListener implements View.OnClickListener {

	ExchangeHelpListener(ExchangeView exchangeView) {
		this.exchangeView = exchangeView;
	}

	@Override
	public final void onClick(View view) {
		ShareHelper.openHelp(exchangeView.activity);
		
	}

	final ExchangeView exchangeView;
}
