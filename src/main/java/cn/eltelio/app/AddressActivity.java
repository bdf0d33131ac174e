package cn.eltelio.app;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kf156.application.MyActivity;
import kf156.application.MyApplication;

import unnamed.PostalAddress;

/**
 * Shipping address of a purchase, started for result by AddressPromptListener. It shows the
 * user's first address; its edit button, and a start without an address, open the address dialog,
 * whose save adds the address on the server or updates it. The result is RESULT_OK once there is
 * an address, so the purchase goes on to its confirmation.
 */
public class AddressActivity extends MyActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.add_add).setOnClickListener(this);
		if (getAddress() == null) {
			showAddressDialog();
		} else {
			showAddress();
		}
	}

	private static PostalAddress getAddress() {
		PostalAddress[] addresses = MyApplication.userInfo.addresses;
		return addresses == null || addresses.length == 0 ? null : addresses[0];
	}

	/**
	 * Shows the saved address and makes it the result.
	 */
	final void showAddress() {
		PostalAddress address = getAddress();
		((TextView) findViewById(R.id.add_name)).setText("收货人：" + address.name);
		((TextView) findViewById(R.id.add_tel)).setText("电话：" + address.phone);
		((TextView) findViewById(R.id.address)).setText("地址：" + address.getCityArea());
		((TextView) findViewById(R.id.add_pc)).setText("邮编：" + address.postcode);
		setResult(RESULT_OK);
	}

	/**
	 * The dialog edits the saved address, or a new one when there is none.
	 */
	private void showAddressDialog() {
		PostalAddress address = getAddress() == null ? new PostalAddress() : getAddress();
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_add_address, null);
		((EditText) layout.findViewById(R.id.et_address_receiver)).setText(address.name);
		((EditText) layout.findViewById(R.id.et_address_tel)).setText(address.phone);
		((EditText) layout.findViewById(R.id.et_address_detail)).setText(address.area);
		((EditText) layout.findViewById(R.id.et_address_post)).setText(address.postcode);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).create();
		AddressSaveClickListener listener = new AddressSaveClickListener(this, layout, address, dialog);
		layout.findViewById(R.id.btn_add_address).setOnClickListener(listener);
		layout.findViewById(R.id.btn_cancel_add_address).setOnClickListener(listener);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_add) {
			showAddressDialog();
		} else {
			finish();
		}
	}
}
