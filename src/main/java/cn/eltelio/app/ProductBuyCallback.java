/*
 * Handles a purchase reply for ProductBuyListActivity and dismisses the progress indicator in
 * onFinish. On success, the useBalance flag given at construction decides the outcome: true
 * reports the payment as completed, and false shows the server message in the payment-failed
 * dialog.
 */
package cn.eltelio.app;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;

final class ProductBuyCallback extends HttpResponseCallback
{
    final ProductBuyListActivity activity;
    private final boolean useBalance;

    ProductBuyCallback(ProductBuyListActivity activity, final Context context, final boolean useBalance)
    {
        super(context);
        this.activity = activity;
        this.useBalance = useBalance;
    }

    /**
     * Errors and failures always go through showPayFailedDialog.
     */
    @Override
    public void onError(final FetchError fetchError)
    {
        ProductBuyListActivity.showPayFailedDialog(this.activity, fetchError.message);
    }

    @Override
    public void onFailure(final HttpFailureException ex)
    {
        super.onFailure(ex);
        // An HTTP failure shows a fixed message rather than the exception's own text.
        ProductBuyListActivity.showPayFailedDialog(this.activity, "\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5");
    }

    @Override
    public void onFinish()
    {
        // Progress is dismissed here instead of in each outcome handler.
        super.onFinish();
        this.activity.dismissProgress();
    }

    @Override
    public void onSuccess(final FetchError fetchError)
    {
        super.onSuccess(fetchError);
        if (this.useBalance)
        {
            ProductBuyListActivity.onPayCompleted(this.activity, fetchError.message);
        }
        else
        {
            ProductBuyListActivity.showPayFailedDialog(this.activity, fetchError.message);
        }
    }
}
