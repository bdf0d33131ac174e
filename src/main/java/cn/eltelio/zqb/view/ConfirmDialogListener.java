package cn.eltelio.zqb.view;

import android.content.DialogInterface;

/**
 * Opens the sign-up/log-in panel only for the positive button (-1). Other buttons change nothing.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    ConfirmDialogListener(MorePanel host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int buttonId) {
        if(buttonId == -1) {
            this.host.activity.showTaskDialog(true);
        }

    }

    final MorePanel host;
}
