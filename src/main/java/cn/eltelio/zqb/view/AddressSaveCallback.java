/*
 * Handles the server reply to updating an existing address. On success it shows the server's
 * result and copies the entered name, phone, address and postcode into the address object in
 * place, keeping its id. Unlike the add path, it does not touch MyApplication.userInfo.addresses.
 * Every outcome clears the progress indicator shown by AddressDialogClickListener.
 */
package cn.eltelio.zqb.view;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;
import unnamed.PostalAddress;

final class AddressSaveCallback extends HttpResponseCallback {
    AddressSaveCallback(AddressDialogClickListener listener, Context context, PostalAddress address, String name, String phone, String addressLine, String zipCode) {
        super(context);
        this.listener = listener;
        this.address = address;
        this.name = name;
        this.phone = phone;
        this.addressLine = addressLine;
        this.zipCode = zipCode;
    }

    @Override
    public final void onSuccess(FetchError result) {
        super.onSuccess(result);
        this.listener.host.activity.dismissProgress();
        result.show(this.listener.host.activity);
        this.address.name = this.name;
        this.address.phone = this.phone;
        this.address.area = this.addressLine;
        this.address.postcode = this.zipCode;
    }

    @Override
    public final void onError(FetchError error) {
        this.listener.host.activity.dismissProgress();
        super.onError(error);
    }

    /**
     * Network failures get a fixed network-error toast rather than the superclass handling.
     */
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
