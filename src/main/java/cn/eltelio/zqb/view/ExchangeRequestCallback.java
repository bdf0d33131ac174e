/*
 * Handles the shop product request started by ExchangeListLayout. It fills either an opened type's
 * adapter or a new main list adapter, and closes the loading dialog on every outcome.
 */
package cn.eltelio.zqb.view;

import android.content.Context;

import cn.eltelio.app.GoodsAdapter;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import unnamed.FetchError;
import unnamed.HttpCallback;
import unnamed.ShopProductList;

/**
 * 兑换请求回调
 */
final class ExchangeRequestCallback extends HttpCallback<ShopProductList> {

	final ExchangeListLayout parent;
	// The adapter of an opened type, or null for the product list.
	final GoodsAdapter adapter;

	ExchangeRequestCallback(ExchangeListLayout layout, Context context, GoodsAdapter adapter) {
		super(context);
		this.parent = layout;
		this.adapter = adapter;
	}

	@Override
	public final void onSuccess(ShopProductList response) {
		this.parent.hideLoading();
		// A null response only closes the dialog. Without an adapter, a new GoodsAdapter replaces
		// firstAdapter, so a repeated load replaces the main list instead of appending to it.
		if (response != null && this.adapter != null) {
			this.adapter.addItems(response.products);
		} else if (response != null) {
			this.parent.firstAdapter = new GoodsAdapter(this.parent.activity);
			this.parent.firstAdapter.addItems(response.products);
			this.parent.listView.setAdapter(this.parent.firstAdapter);
		}
	}

	@Override
	public final void onError(FetchError error) {
		super.onError(error);
		this.parent.hideLoading();
	}

	@Override
	public final void onFailure(HttpFailureException exception) {
		// The status code and the message are joined with no separator between them.
		UIUtils.showToast("请求失败请重试:"
				+ exception.getStatusCode()
				+ exception.getMessage());
		this.parent.hideLoading();
	}
}
