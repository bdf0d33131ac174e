/*
 * Handles the buttons of the change-password dialog. Confirm checks the old password, the new
 * password and its repeat, then shows progress and sends the change with a PasswordChangeCallback.
 * It closes the dialog without waiting for the reply. Cancel only closes it.
 */
package cn.eltelio.zqb.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xd.sdk.utils.UIUtils;

import cn.eltelio.app.R;
import unnamed.YqzqApi;

final class PasswordDialogClickListener implements View.OnClickListener {
    PasswordDialogClickListener(MorePanel host, LinearLayout layout, AlertDialog dialog) {
        this.host = host;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch(view.getId()) {
            case R.id.dialog_cancel:
                break;
            case R.id.dialog_confirm:
                String oldPswd = ((EditText)this.layout.findViewById(R.id.old_pswd)).getText().toString();
                // The password needs at least four characters: "abc" is rejected and "abcd"
                // passes. The same rule holds for the new password.
                if (oldPswd == null || oldPswd.length() < 4) {
                    UIUtils.showToast("请输入正确的密码");
                    return;
                }

                String newPswd = ((EditText)this.layout.findViewById(R.id.new_pswd)).getText().toString();
                if (newPswd == null || newPswd.length() < 4) {
                    UIUtils.showToast("新密码必须4位以上");
                    return;
                }

                String confirmPswd = ((EditText)this.layout.findViewById(R.id.confirm_pswd)).getText().toString();
                if(!newPswd.equals(confirmPswd)) {
                    UIUtils.showToast("两次输入的新密码不同");
                    return;
                }

                PasswordChangeCallback callback = new PasswordChangeCallback(this, this.host.activity);
                this.host.activity.showProgress();
                // Once the check above passes, confirmPswd equals newPswd, so the new password is
                // what gets sent.
                YqzqApi.updatePassword(oldPswd, confirmPswd, callback);
                break;
            default:
                return;
        }
        // Failed checks have already returned and left the dialog open, and other views return
        // without closing it.
        if (!this.host.activity.isFinishing()) {
            this.dialog.dismiss();
        }

    }

    final MorePanel host;
    private final LinearLayout layout;
    private final AlertDialog dialog;
}
