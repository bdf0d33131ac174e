package cn.eltelio.app;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import unnamed.FetchError;
import unnamed.HttpResponseCallback;
import unnamed.PostalAddress;

/**
 * Reply to updating the saved address on the address screen. Only a successful reply copies the
 * entered values into the address, which is then shown with the server's message.
 */
final class ReceiveAddressCallback extends HttpResponseCallback {
	final AddressSaveClickListener listener;
	private final PostalAddress address;
	private final String name;
	private final String phone;
	private final String addressLine;
	private final String zipCode;

	ReceiveAddressCallback(AddressSaveClickListener listener, Context context, PostalAddress address,
			String name, String phone, String addressLine, String zipCode) {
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
		listener.activity.dismissProgress();
		address.name = name;
		address.phone = phone;
		address.area = addressLine;
		address.postcode = zipCode;
		listener.activity.showAddress();
		result.show(listener.activity);
	}

	@Override
	public final void onError(FetchError error) {
		listener.activity.dismissProgress();
		super.onError(error);
	}

	@Override
	public final void onFailure(HttpFailureException e) {
		listener.activity.dismissProgress();
		UIUtils.showToast("网络错误，请重试");
	}
}
