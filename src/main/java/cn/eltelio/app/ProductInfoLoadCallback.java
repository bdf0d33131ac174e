/*
 * Receives the product detail response for the product screen. A non-null product is stored on the
 * activity before populateViews runs. A null product, a server error or a network failure shows a
 * toast, hides the progress and closes the screen.
 */
package cn.eltelio.app;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import unnamed.FetchError;
import unnamed.HttpCallback;
import core.ShippedProduct;

final class ProductInfoLoadCallback extends HttpCallback<ShippedProduct> {
	final ProductInfoActivity activity;

	ProductInfoLoadCallback(ProductInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	private void showMessageAndExit(String message) {
		UIUtils.showToast(message);
		activity.dismissProgress();
		activity.finish();
	}

	@Override
	public final void onSuccess(ShippedProduct product) {
		if (product == null) {
			showMessageAndExit("返回数据出错，请稍候重试！");
		} else {
			activity.dismissProgress();
			// The product is stored first so that it is already in place when populateViews runs.
			activity.product = product;
			activity.populateViews();
		}
	}

	@Override
	public final void onError(FetchError errorInfo) {
		showMessageAndExit(errorInfo.message);
	}

	@Override
	public final void onFailure(HttpFailureException ex) {
		showMessageAndExit(ex.getMessage());
	}
}
