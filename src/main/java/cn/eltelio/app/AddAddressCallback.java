/*
 * Handles the server's reply to an add-address request. On success it gives the address object it
 * was handed the id from the reply and the entered values, stores it as the first address of the
 * shared user profile, and redraws the address screen. On error or network failure it only hides
 * the progress and reports.
 */
package cn.eltelio.app;

import android.content.Context;

import com.xd.sdk.network.AsyncHttp.HttpFailureException;
import com.xd.sdk.utils.UIUtils;

import kf156.application.MyApplication;

import unnamed.FetchError;
import unnamed.HttpCallback;
import unnamed.PostalAddress;

/**
 * Reply to adding the address on the address screen. The reply carries the new id; the address
 * then becomes the user's first one and is shown.
 */
final class AddAddressCallback extends HttpCallback<PostalAddress> {
	/**
	 * listener.activity is the address screen whose progress and views each outcome updates.
	 */
	final AddressSaveClickListener listener;
	private final PostalAddress address;
	private final String name;
	private final String phone;
	private final String addressLine;
	private final String zipCode;

	AddAddressCallback(AddressSaveClickListener listener, Context context, PostalAddress address,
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
	public final void onSuccess(PostalAddress created) {
		listener.activity.dismissProgress();
		UIUtils.showToast("添加收货地址成功");
		// A missing or empty list gets a one-slot array. A longer list keeps its length and only
		// its first slot is replaced, so index 0 is always in range.
		if (MyApplication.userInfo.addresses == null || MyApplication.userInfo.addresses.length == 0) {
			MyApplication.userInfo.addresses = new PostalAddress[1];
		}
		// Only the id comes from the reply; the other fields are copied from the dialog only here,
		// so a failed request leaves the address object as it was.
		address.id = created.id;
		address.name = name;
		address.phone = phone;
		address.area = addressLine;
		address.postcode = zipCode;
		MyApplication.userInfo.addresses[0] = address;
		// showAddress reads slot 0 again and sets RESULT_OK, so the store above must come first.
		listener.activity.showAddress();
	}

	@Override
	public final void onError(FetchError error) {
		listener.activity.dismissProgress();
		// Reporting the error is left to HttpCallback.
		super.onError(error);
	}

	@Override
	public final void onFailure(HttpFailureException e) {
		listener.activity.dismissProgress();
		UIUtils.showToast("网络错误，请重试");
	}
}
