/*
 * Dialog handler in ProductInfoActivity that checks the phone number typed into input when the
 * negative button, -2, is pressed. An empty entry gets a toast. Otherwise it either confirms
 * directly or first updates the address, and PhoneVerifyCallback handles the reply and reads this
 * same input.
 */
package cn.eltelio.app;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.xd.sdk.utils.UIUtils;

import kf156.application.MyApplication;

import unnamed.YqzqApi;

final class PhoneVerifyListener implements DialogInterface.OnClickListener
{
    final ProductInfoActivity activity;
    final EditText input;

    PhoneVerifyListener(ProductInfoActivity activity, final EditText input)
    {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n)
    {
        // Other buttons, including the positive one, -1, do nothing.
        if (n == -2)
        {
            final String string = this.input.getText().toString();
            if (TextUtils.isEmpty(string))
            {
                UIUtils.showToast("请输入手机号");
            }
            else
            {
                // A match with the first saved address's phone, or no saved address to update,
                // confirms at once. Otherwise that address is updated with the new phone first, and
                // PhoneVerifyCallback shows the confirmation.
                if (MyApplication.userInfo.addresses == null || MyApplication.userInfo.addresses.length == 0 || MyApplication.userInfo.addresses[0] == null || string.equals(MyApplication.userInfo.addresses[0].phone))
                {
                    this.activity.showConfirmDialog();
                }
                else
                {
                    this.activity.showProgress();
                    // The update resends the first address's id, name, area and postcode unchanged
                    // and replaces only the phone.
                    YqzqApi.updateAddress(MyApplication.userInfo.addresses[0].id, MyApplication.userInfo.addresses[0].name, string, MyApplication.userInfo.addresses[0].area, MyApplication.userInfo.addresses[0].postcode, new PhoneVerifyCallback(this, this.activity));
                }
            }
        }
    }
}
