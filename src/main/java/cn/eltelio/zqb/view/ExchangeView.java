/*
 * Builds the exchange history screen. It inflates the layout, wires the back, help and item
 * listeners, then shows progress and requests shop orders. ExchangeCallback fills the adapter and
 * sets mode and pageSize when the reply arrives.
 */
package cn.eltelio.zqb.view;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.eltelio.app.MainActivity;
import cn.eltelio.app.OrderListAdapter;
import cn.eltelio.app.PageActionListener;
import cn.eltelio.app.R;

import unnamed.YqzqApi;

public final class ExchangeView extends LinearLayout implements PageActionListener {
	 MainActivity activity;
	 private ListView listView;
  OrderListAdapter adapter;
	/**
	 * Both start at 0 and are set by ExchangeCallback after the first reply.
	 */
	int mode;
	int pageSize;

	public ExchangeView(MainActivity activity) {
		super(activity);
		this.activity = activity;
		this.activity.noop();
		activity.getLayoutInflater().inflate(R.layout.exchange_layout, this);

		((TextView) findViewById(R.id.layout_title_name)).setText("兑换记录");
		((ImageButton) findViewById(R.id.title_left_button))
				.setOnClickListener(new ExchangeBackListener(this));
		findViewById(R.id.title_right_button).setOnClickListener(
				new ExchangeHelpListener(this));
		listView = (ListView) findViewById(R.id.exchange_history_listview);
		adapter = new OrderListAdapter(this.activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ExchangeItemClickListener(this));
		this.activity.showProgress();
		// The request reads mode before any reply has set it, so this first call sends 0.
		YqzqApi.getShopOrders(mode, new ExchangeCallback(this, this.activity));
	}

	@Override
	public final void onHide() {
		this.activity.noop();

	}

	@Override
	public final void onShow() {

	}
}
