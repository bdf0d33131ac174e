/*
 * Dialog handler in ProductInfoActivity for the negative button. It reads a password from the
 * input field; if the password is not empty, it shows progress and places the product order with
 * it through YqzqApi.addShopOrder, handing the reply to ProductBuyResponseHandler. An empty entry
 * gets a toast instead.
 */
package cn.eltelio.app;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.xd.sdk.utils.UIUtils;

import unnamed.YqzqApi;

final class PasswordVerifyListener implements DialogInterface.OnClickListener
{
    final ProductInfoActivity activity;
    private final EditText input;

    PasswordVerifyListener(ProductInfoActivity activity, final EditText input)
    {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n)
    {
        switch (n)
        {
            default:
            {
                break;
            }
            // The positive button, -1, does nothing; the order is placed only from the negative
            // button, -2.
            case -1:
            {
                break;
            }
            case -2:
            {
                final String string = this.input.getText().toString();
                if (TextUtils.isEmpty(string))
                {
                    UIUtils.showToast("请输入挣钱吧密码");
                }
                else
                {
                    this.activity.showProgress();
                    YqzqApi.addShopOrder(this.activity.product.id, string, new ProductBuyResponseHandler(this, this.activity));
                }
            }
        }
    }
}
