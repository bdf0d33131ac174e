package cn.eltelio.app;

import android.view.View;

import unnamed.ShareHelper;

/**
 * Opens the share dialog from the lock screen.
 */
final class LockScreenShareListener implements View.OnClickListener {
    final LockScreenActivity activity;

    LockScreenShareListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // The dialog is shown over the lock screen activity.
        ShareHelper.showShareDialog(this.activity);
    }
}
