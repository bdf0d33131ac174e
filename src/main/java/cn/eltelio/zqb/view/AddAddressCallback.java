/*
 * Handles the server reply to adding a new postal address. AddressDialogClickListener builds it
 * with the address object and the four entered values. Each of onSuccess, onError and onFailure
 * clears the progress indicator that the listener showed before the request.
 */
package cn.eltelio.zqb.view;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import kf156.application.MyApplication;
import unnamed.FetchError;
import unnamed.HttpCallback;
import unnamed.PostalAddress;

final class AddAddressCallback extends HttpCallback<PostalAddress> {
    AddAddressCallback(AddressDialogClickListener listener, Context context, PostalAddress address, String name, String phone, String addressLine, String zipCode) {
        super(context);
        this.listener = listener;
        this.address = address;
        this.name = name;
        this.phone = phone;
        this.addressLine = addressLine;
        this.zipCode = zipCode;
    }

    @Override
    public final void onSuccess(PostalAddress created) {
        this.listener.host.activity.dismissProgress();
        UIUtils.showToast("添加收货地址成功");
        // With no stored addresses, a one-slot array is made. With one or more, slot 0 is
        // overwritten and any later slots are kept.
        if(MyApplication.userInfo.addresses == null || MyApplication.userInfo.addresses.length == 0) {
            MyApplication.userInfo.addresses = new PostalAddress[1];
        }

        // Only the id comes from the server reply. The other fields are the values the user typed,
        // written into the same address object the dialog was opened with.
        this.address.id = created.id;
        this.address.name = this.name;
        this.address.phone = this.phone;
        this.address.area = this.addressLine;
        this.address.postcode = this.zipCode;
        MyApplication.userInfo.addresses[0] = this.address;
    }

    @Override
    public final void onError(FetchError error) {
        this.listener.host.activity.dismissProgress();
        super.onError(error);
    }

    @Override
    public final void onFailure(HttpFailureException e) {
        this.listener.host.activity.dismissProgress();
        UIUtils.showToast("网络错误，请重试");
    }

    final AddressDialogClickListener listener;
    private final PostalAddress address;
    private final String name;
    private final String phone;
    private final String addressLine;
    private final String zipCode;
}
