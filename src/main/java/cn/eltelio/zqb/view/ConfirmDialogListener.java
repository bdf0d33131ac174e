package cn.eltelio.zqb.view;

import android.content.DialogInterface;

/**
 * Opens the sign-up/log-in panel only for the positive button. Other buttons change nothing.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    ConfirmDialogListener(MorePanel host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int buttonId) {
        if(buttonId == DialogInterface.BUTTON_POSITIVE) {
            this.host.activity.showTaskDialog(true);
        }

    }

    final MorePanel host;
}
