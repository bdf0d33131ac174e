package cn.eltelio.app;

import android.content.DialogInterface;

import cn.eltelio.lockscreen.tools.AppSessionManager;

import unnamed.DownloadTask;

/**
 * Handles the buttons of a confirmation dialog about one download task in the main activity.
 */
final class MainConfirmDialogListener implements DialogInterface.OnClickListener {
    private final DownloadTask item;
    final MainActivity activity;

    MainConfirmDialogListener(MainActivity activity, DownloadTask item) {
        this.activity = activity;
        this.item = item;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Positive clears the stored experience state and then runs the pending download queue.
        // Negative starts the app for this task. Any other button does nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            AppSessionManager.clearExperience();
            this.activity.processDownloadQueue();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            this.activity.startApp(this.item);
        }
    }
}
