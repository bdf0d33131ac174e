/*
 * Handles the server reply to the cart submit started by BuyClickListener and steers
 * ProductBuyListActivity by the result's status. Status 0 dismisses progress and reports the
 * payment as completed through onPayCompleted. Status 1 hands the whole result to startPayment.
 * Status -1 dismisses progress and shows the payment-failed dialog with the server message. Errors
 * and HTTP failures also dismiss progress, but status 1 does not dismiss it here.
 */
package cn.eltelio.app;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import unnamed.FetchError;
import unnamed.HttpCallback;
import unnamed.ProductBuyResult;

final class BuyCallback extends HttpCallback<ProductBuyResult>
{
    final BuyClickListener owner;

    BuyCallback(BuyClickListener owner, final Context context)
    {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onSuccess(final ProductBuyResult onSuccess)
    {
        final ProductBuyResult productBuyResult = (ProductBuyResult) onSuccess;
        // Status codes other than 0, 1 and -1 fall to default and change nothing.
        switch (productBuyResult.status)
        {
            default:
            {
                break;
            }
            case 0:
            {
                this.owner.activity.dismissProgress();
                ProductBuyListActivity.onPayCompleted(this.owner.activity, productBuyResult.message);
                break;
            }
            case 1:
            {
                this.owner.activity.startPayment(productBuyResult);
                break;
            }
            case -1:
            {
                this.owner.activity.dismissProgress();
                ProductBuyListActivity.showPayFailedDialog(this.owner.activity, productBuyResult.message);
            }
        }
    }

    @Override
    public final void onError(final FetchError fetchError)
    {
        super.onError(fetchError);
        this.owner.activity.dismissProgress();
    }

    @Override
    public final void onFailure(final HttpFailureException ex)
    {
        // The toast puts the HTTP status code and the exception message directly after the prefix,
        // with no separator between them.
        UIUtils.showToast("\u8bf7\u6c42\u5931\u8d25\u8bf7\u91cd\u8bd5:" + ex.getStatusCode() + ex.getMessage());
        this.owner.activity.dismissProgress();
    }

    @Override
    public final void onFinish()
    {
        super.onFinish();
    }
}
