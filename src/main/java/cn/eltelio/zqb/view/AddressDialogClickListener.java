/*
 * Handles the buttons of the address dialog. Confirm reads and checks the name, phone, address and
 * postcode from the dialog layout. It then sends either an update or an add request, with a
 * callback holding this listener, the address object and the entered values. Cancel only closes
 * the dialog. The dialog closes as soon as a request is sent, not when the reply arrives, and the
 * callbacks clear the progress indicator shown here.
 */
package cn.eltelio.zqb.view;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xd.sdk.utils.UIUtils;

import cn.eltelio.app.R;
import unnamed.PostalAddress;
import unnamed.YqzqApi;

final class AddressDialogClickListener implements View.OnClickListener {
    AddressDialogClickListener(MorePanel host, LinearLayout layout, PostalAddress address, AlertDialog dialog) {
        this.host = host;
        this.layout = layout;
        this.address = address;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch(view.getId()) {
            case R.id.dialog_cancel:
                break;
            case R.id.dialog_confirm:
                // Each failed check below shows a toast and returns before the dismiss at the end,
                // so the dialog stays open with the user's input.
                String name = ((EditText)this.layout.findViewById(R.id.address_name)).getText().toString();
                if (TextUtils.isEmpty(name)) {
                    UIUtils.showToast("请输入收货人姓名");
                    return;
                }

                String phone = ((EditText)this.layout.findViewById(R.id.address_phone)).getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    UIUtils.showToast("请输入收货人电话");
                    return;
                }

                String area = ((EditText)this.layout.findViewById(R.id.address_area)).getText().toString();
                if (TextUtils.isEmpty(area)) {
                    UIUtils.showToast("请输入收货人地址");
                    return;
                }

                String postcode = ((EditText)this.layout.findViewById(R.id.address_postcode)).getText().toString();
                if (TextUtils.isEmpty(postcode)) {
                    UIUtils.showToast("请输入邮编");
                    return;
                }

                // Only parsing is checked: "100000" passes, while "10a000" throws and is rejected.
                try {
                    Long.parseLong(postcode);
                } catch (Exception e) {
                    UIUtils.showToast("请输入正确的邮编");
                    return;
                }

                // an existing address has a positive id and is updated, otherwise a new one is added
                if (this.address.id > 0L) {
                    AddressSaveCallback saveCallback = new AddressSaveCallback(this, this.host.activity, this.address, name, phone, area, postcode);
                    this.host.activity.showProgress();
                    YqzqApi.updateAddress(this.address.id, name, phone, area, postcode, saveCallback);
                } else {
                    AddAddressCallback addCallback = new AddAddressCallback(this, this.host.activity, this.address, name, phone, area, postcode);
                    this.host.activity.showProgress();
                    YqzqApi.addAddress(name, phone, area, postcode, addCallback);
                }
                break;
            // Clicks from any other view return without closing the dialog.
            default:
                return;
        }
        // Skipping dismiss while the activity is finishing avoids touching a dialog whose window
        // is being torn down.
        if (!this.host.activity.isFinishing()) {
            this.dialog.dismiss();
        }

    }

    final MorePanel host;
    private final LinearLayout layout;
    private final PostalAddress address;
    private final AlertDialog dialog;
}
