package cn.eltelio.app;

import android.view.View;

import unnamed.ShareHelper;

/**
 * Opens the share dialog from the lock screen web page.
 */
final class LockScreenWebShareListener implements View.OnClickListener {
    final LockScreenWebActivity activity;

    LockScreenWebShareListener(LockScreenWebActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Uses the web activity as the context that hosts the dialog.
        ShareHelper.showShareDialog(this.activity);
    }
}
