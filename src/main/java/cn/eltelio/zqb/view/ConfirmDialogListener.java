package cn.eltelio.zqb.view;

import android.content.DialogInterface;

/**
 * Turns the lock on only for the positive button (-1). Other buttons change nothing.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    ConfirmDialogListener(MorePanel host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int buttonId) {
        if(buttonId == -1) {
            this.host.activity.setLock(true);
        }

    }

    final MorePanel host;
}
