/*
 * Logs o_update_exit when the update dialog is cancelled. This is the same event that
 * UpdateDialogClickListener logs for its non-positive buttons, so both count as declining.
 */
package cn.eltelio.zqb.view;

import android.content.DialogInterface;

import unnamed.Analytics;

final class UpdateDialogCancelListener implements DialogInterface.OnCancelListener {
    UpdateDialogCancelListener(MorePanel host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Analytics.logEvent(this.host.activity, "o_update_exit");
    }

    final MorePanel host;
}
