package cn.eltelio.app;

import android.view.View;

/**
 * Closes the lock screen web page when clicked.
 */
final class LockScreenWebCloseListener implements View.OnClickListener {
    final LockScreenWebActivity activity;

    LockScreenWebCloseListener(LockScreenWebActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Finishes only the web activity, leaving whatever activity lies beneath it.
        this.activity.finish();
    }
}
