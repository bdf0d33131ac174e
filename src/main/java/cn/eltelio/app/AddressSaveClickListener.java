/*
 * Validates and submits the address form shown in a dialog on the address screen. The add button
 * reads the receiver, phone, detail and postcode fields from the dialog's layout in that order and
 * stops at the first empty one with a toast. It then shows progress and calls the update API when
 * the address has a positive id, or the add API otherwise, passing the entered values to a
 * callback. The cancel button dismisses the dialog unless the activity is finishing.
 */
package cn.eltelio.app;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xd.sdk.utils.UIUtils;

import unnamed.PostalAddress;
import unnamed.YqzqApi;

final class AddressSaveClickListener implements
		android.view.View.OnClickListener {
	final AddressActivity activity;
	private final LinearLayout layout;
	private final PostalAddress address;
	private final AlertDialog dialog;

	AddressSaveClickListener(AddressActivity activity, LinearLayout layout,
			PostalAddress address, AlertDialog dialog) {
		this.activity = activity;
		this.layout = layout;
		this.address = address;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_address:
			EditText nameControl = (EditText) layout
					.findViewById(R.id.et_address_receiver);
			String name = nameControl.getText().toString();
			// TextUtils.isEmpty is true for null and for zero-length text, so a field holding only
			// spaces still passes this check.
			if (TextUtils.isEmpty(name)) {
				UIUtils.showToast("请输入收货人姓名");
				return;
			}
			EditText telControl = (EditText) layout
					.findViewById(R.id.et_address_tel);
			String tel = telControl.getText().toString();
			if (TextUtils.isEmpty(tel)) {
				UIUtils.showToast("请输入收货人电话");
				return;
			}
			EditText addressControl = (EditText) layout
					.findViewById(R.id.et_address_detail);
			String addressText = addressControl.getText().toString();
			if (TextUtils.isEmpty(addressText)) {
				UIUtils.showToast("请输入收货人地址");
				return;
			}
			EditText postControl = (EditText) layout
					.findViewById(R.id.et_address_post);
			String postText = postControl.getText().toString();
			if (TextUtils.isEmpty(postText)) {
				UIUtils.showToast("请输入邮编");
				return;
			}
			// An id above zero selects an update of that address, and zero or a negative id
			// selects an add. For example, id 5 leads to updateAddress(5, ...) and id 0 leads to
			// addAddress(...).
			if (address.id > 0) {
				ReceiveAddressCallback updateCallback =
                        new ReceiveAddressCallback(this, activity, address, name, tel, addressText, postText);
				activity.showProgress();
				YqzqApi.updateAddress(address.id, name, tel, addressText,
						postText, updateCallback);
			} else {
				AddAddressCallback addCallback =
                        new AddAddressCallback(this, activity, address, name, tel, addressText, postText);
				activity.showProgress();
				YqzqApi.addAddress(name, tel, addressText, postText,
						addCallback);
			}
		// The add case has no break, so once a request is sent, control continues into this case
		// and the dialog is dismissed. An early return on an empty field skips this step and
		// leaves the dialog open.
		case R.id.btn_cancel_add_address:
			if (!activity.isFinishing()) {
				dialog.dismiss();
			}
			break;
		}
	}
}
