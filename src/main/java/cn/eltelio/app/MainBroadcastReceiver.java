package cn.eltelio.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives broadcasts for the main activity and chooses a screen from the integer extra "type".
 */
final class MainBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        // A missing extra reads as -1 and is ignored, like every value other than 3 and 5.
        switch (intent.getIntExtra("type", -1)) {
            case 3:
                this.activity.showNewsTask();
                return;
            case 5:
                this.activity.showDetail();
                return;
            default:
                return;
        }
    }
}
