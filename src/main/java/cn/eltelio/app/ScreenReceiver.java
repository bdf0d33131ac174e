package cn.eltelio.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xd.sdk.utils.L;

/**
 * Listens for system broadcasts while the lock screen is shown. It refreshes the clock on each
 * time tick and closes the lock screen when the home key closes system dialogs.
 */
final class ScreenReceiver extends BroadcastReceiver {
    final LockScreenActivity activity;

    ScreenReceiver(LockScreenActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        L.i(intent.toString());
        // TIME_TICK arrives every minute, so the displayed time stays current.
        if ("android.intent.action.TIME_TICK".equals(intent.getAction())) {
            this.activity.updateTime();
        } else if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())) {
            String reason = intent.getStringExtra("reason");
            // Only the reason "homekey" closes the screen. Other reasons, and a missing reason,
            // are ignored.
            if ("homekey".equals(reason)) {
                this.activity.finishScreen();
            }
        }
    }
}
