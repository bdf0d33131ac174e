/*
 * Each handled message shows the remaining seconds through the re_fetch string, then posts the
 * next message one second later. At zero it hides the countdown text and re-enables the send-code
 * button.
 */
package cn.eltelio.zqb.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltelio.app.R;

/**
 * Drives the resend-code countdown with one message (what 0) per second. AuthSendCodeCallback stops
 * it by removing those messages.
 */
final class AuthCountdownHandler
        extends Handler {
    final AuthDialog owner;
    private final LinearLayout layout;
    /**
     * Decremented once per message; nothing in this class resets it.
     */
    int secondsLeft = 60;

    AuthCountdownHandler(AuthDialog owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        TextView countdownView = (TextView) this.layout
                .findViewById(R.id.tv_coutdown);
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setText(owner.activity.getString(R.string.re_fetch,
                new Object[]{Integer.valueOf(this.secondsLeft)}));
        // Example: the first message shows 60 and leaves 59. The message that shows 1 drops the
        // count to 0, which hides the text instead of posting again, so 60 values appear over
        // about 60 seconds.
        this.secondsLeft -= 1;
        if (this.secondsLeft <= 0) {
            countdownView.setVisibility(View.INVISIBLE);
            ((Button) this.layout.findViewById(R.id.btn_send_code))
                    .setEnabled(true);
        } else {
            sendEmptyMessageDelayed(0, 1000L);
        }
    }
}
