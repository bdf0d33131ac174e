/*
 * Handles dialog cancellation by doing nothing, so cancelling closes the dialog with no follow-up
 * action.
 */
package cn.eltelio.zqb.view;

import android.content.DialogInterface;

final class NoOpCancelListener implements DialogInterface.OnCancelListener {
    NoOpCancelListener(MorePanel host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }

    final MorePanel host;
}
