package cn.eltelio.app;

import android.content.DialogInterface;

/**
 * Button handler for a main activity dialog. It leads either to the task dialog or to the exit
 * dialog.
 */
final class MainDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Shows the task dialog with the false flag. The negative button falls through to the
            // exit prompt.
            this.activity.showTaskDialog(false);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            this.activity.showExitDialog();
        }
    }
}
