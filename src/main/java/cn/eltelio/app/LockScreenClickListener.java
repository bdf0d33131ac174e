package cn.eltelio.app;

import android.view.View;

/**
 * Any click on the view it is attached to closes the lock screen.
 */
final class LockScreenClickListener implements View.OnClickListener {
    final LockScreenActivity activity;

    LockScreenClickListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finishScreen();
    }
}
