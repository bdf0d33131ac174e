/*
 * Handles the buttons of the phone-binding dialog. OK checks the phone and code fields, shows
 * progress and sends both through YqzqApi.sendMsg4 with a PhoneBindCallback, then closes the
 * dialog. Cancel only closes it, and the code button asks MorePanel to send a verification code.
 */
package cn.eltelio.zqb.view;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xd.sdk.utils.UIUtils;

import cn.eltelio.app.R;
import unnamed.YqzqApi;

final class PhoneBindClickListener implements View.OnClickListener {
    PhoneBindClickListener(MorePanel host, LinearLayout layout, AlertDialog dialog) {
        this.host = host;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch(view.getId()) {
            case R.id.dialog_ok:
                String phone = ((EditText)this.layout.findViewById(R.id.phone_binding_input)).getText().toString();
                // Only emptiness and length are checked: any 11-character text such as
                // "12345678901" passes, and a 10-character entry fails.
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    UIUtils.showToast("请输入正确的手机号码");
                    return;
                }

                String code = ((EditText)this.layout.findViewById(R.id.code_input)).getText().toString();
                if(TextUtils.isEmpty(code)) {
                    UIUtils.showToast("请输入验证码!");
                    return;
                }

                PhoneBindCallback callback = new PhoneBindCallback(this, this.host.activity);
                this.host.activity.showProgress();
                YqzqApi.sendMsg4(phone, code, callback);
                break;
            case R.id.dialog_cancel:
                break;
            case R.id.code_request:
                // Returns rather than breaking, so the dialog stays open for the user to type the
                // code once it arrives.
                MorePanel.sendVerifyCode(this.host, this.layout);
                return;
            default:
                return;
        }
        if (!this.host.activity.isFinishing()) {
            this.dialog.dismiss();
        }

    }

    final MorePanel host;
    private final LinearLayout layout;
    private final AlertDialog dialog;
}
