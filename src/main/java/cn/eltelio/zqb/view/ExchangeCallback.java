/*
 * Receives the first page of exchange orders for ExchangeView. On success it appends the orders to
 * the adapter and stores the mode and page size. An error, a network failure or a null page logs
 * and toasts a message, hides the progress and closes the view.
 */
package cn.eltelio.zqb.view;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.UIUtils;

import unnamed.FetchError;
import unnamed.HttpCallback;
import unnamed.OrderPage;

final class ExchangeCallback extends HttpCallback<OrderPage> {
	ExchangeCallback(ExchangeView exchangeView, Context context) {
		super(context);
		this.exchangeView = exchangeView;
	}

	/**
	 * Every error path ends here, so the progress indicator is dismissed before the view is
	 * removed.
	 */
	private void showError(String s) {
		L.w(s);
		UIUtils.showToast(s);
		exchangeView.activity.dismissProgress();
		exchangeView.activity.removeGroupView(exchangeView);
	}

	@Override
	public final void onError(FetchError error) {
		showError(error.message);
	}

	@Override
	public final void onFailure(HttpFailureException exception) {
		showError(exception.getMessage());
	}

	@Override
	public final void onSuccess(OrderPage data) {
		OrderPage exchanges=(OrderPage)data;
		if (exchanges==null)
			showError("返回数据出错，请稍候重试！");
		else {
			exchangeView.activity.dismissProgress();
			exchangeView.adapter.addItems(exchanges.items);
			exchangeView.mode = exchanges.mode;
			exchangeView.pageSize = exchanges.pageSize;
		}
	}

	final ExchangeView exchangeView;
}
