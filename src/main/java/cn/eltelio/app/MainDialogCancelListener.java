package cn.eltelio.app;

import android.content.DialogInterface;

/**
 * Cancelling the dialog, by back key or outside touch, opens the exit dialog.
 */
final class MainDialogCancelListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    MainDialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
        // Cancelling means exit rather than plain dismissal.
        this.activity.showExitDialog();
    }
}
