/*
 * Handles the buttons of the phone verification dialog. Verify requires a phone entry of exactly
 * 11 characters and a non-empty code, shows the owner's progress indicator, and sends both through
 * YqzqApi.sendMsg4 with a PhoneVerifyCallback. Send-code is handed to AuthDialog.sendCode. Only
 * close and a verification that was sent fall through to dismiss the dialog.
 */
package cn.eltelio.zqb.view;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.eltelio.app.R;

import com.xd.sdk.utils.UIUtils;

import unnamed.HttpResponseCallback;
import unnamed.YqzqApi;

final class PhoneAuthClickListener
        implements View.OnClickListener {
    final AuthDialog owner;
    private final LinearLayout layout;
    private final AlertDialog dialog;

    PhoneAuthClickListener(AuthDialog owner
            , LinearLayout layout
            , AlertDialog alertDialog
    ) {
        this.owner = owner;
        this.layout = layout;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // Breaks out to the dismiss step below rather than returning.
            case R.id.btn_close:
                break;
            case R.id.btn_verify: {
                String phoneNumString = ((EditText) layout
                        .findViewById(R.id.et_phone_number)).getText().toString();
                // A phone entry that is empty or not 11 characters long shows a toast and returns,
                // leaving the dialog open.
                if (TextUtils.isEmpty(phoneNumString) == false && phoneNumString.length() == 11) {
                    String codeString = ((EditText) layout
                            .findViewById(R.id.et_verify_code)).getText().toString();
                    if (TextUtils.isEmpty(codeString)) {
                        UIUtils.showToast("请输入验证码!");
                        return;
                    }
                    HttpResponseCallback callback = new PhoneVerifyCallback(this, owner.activity);

                    owner.showProgress();
                    YqzqApi.sendMsg4(phoneNumString, codeString, callback);
                    break;
                } else
                    UIUtils.showToast("请输入正确的手机号码");

                return;
            }
            case R.id.btn_send_code:
                AuthDialog.sendCode(owner, layout);
                return;
            default:
                return;
        }
        // The dismiss is skipped while the activity is finishing.
        if (owner.activity.isFinishing() == false)
            dialog.dismiss();
    }
}
