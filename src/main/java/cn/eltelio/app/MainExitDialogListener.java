package cn.eltelio.app;

import android.content.DialogInterface;

/**
 * Handles the exit confirmation dialog for the main activity.
 */
final class MainExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The dialog is dismissed only while the activity is still running. The positive
            // button then exits the app either way.
            if (!this.activity.isFinishing()) {
                dialog.dismiss();
            }
            this.activity.exitApp();
        } else if (which == DialogInterface.BUTTON_NEGATIVE && !this.activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
