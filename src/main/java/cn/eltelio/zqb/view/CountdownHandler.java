package cn.eltelio.zqb.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltelio.app.R;

/**
 * Runs the countdown shown after a code request, one message per second, on the thread that
 * created the handler.
 */
final class CountdownHandler extends Handler {
    CountdownHandler(SendCodeCallback callback, LinearLayout layout) {
        this.callback = callback;
        this.layout = layout;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        TextView countdownView = (TextView)this.layout.findViewById(R.id.count_down_seconds);
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setText(this.callback.host.activity.getString(R.string.seconds_countdown, new Object[]{Integer.valueOf(this.secondsLeft)}));
        // The count is decremented after it is shown. The ticks show 60 down to 1. After the tick
        // showing 1, the text is hidden and the button is enabled again.
        --this.secondsLeft;
        if(this.secondsLeft <= 0) {
            countdownView.setVisibility(View.INVISIBLE);
            ((Button)this.layout.findViewById(R.id.code_request)).setEnabled(true);
        } else {
            // tick again after one second
            this.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    final SendCodeCallback callback;
    private final LinearLayout layout;
    /**
     * This value is never reset, so each new code request creates a new handler.
     */
    int secondsLeft = 60;
}
