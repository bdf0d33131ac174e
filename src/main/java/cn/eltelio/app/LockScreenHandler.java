package cn.eltelio.app;

import android.os.Handler;
import android.os.Message;

/**
 * Auto-advances the lock screen pager by one page about every five seconds.
 */
final class LockScreenHandler extends Handler {
    final LockScreenActivity activity;

    LockScreenHandler(LockScreenActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (this.activity.viewPager != null) {
            // Moves forward only, which relies on the pager adapter's very large page count.
            this.activity.viewPager.setCurrentItem(this.activity.viewPager.getCurrentItem() + 1);
        }
        // The next tick is queued even when there is no pager, so the cycle keeps running once it
        // has started.
        this.activity.handler.sendEmptyMessageDelayed(0, 5000);
    }
}
