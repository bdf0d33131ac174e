package cn.eltelio.lockscreen.tools;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 0 counts the experience time down by one second; message 1 hides the info text.
 */
final class FloatingHandler extends Handler {
	final FloatingToast toast;

	FloatingHandler(FloatingToast toast) {
		this.toast = toast;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			toast.titleView.setText(toast.secondsLeft + "秒");
			if (toast.secondsLeft > 0) {
				toast.secondsLeft--;
				sendEmptyMessageDelayed(0, 1000L);
			}
		} else if (msg.what == 1) {
			toast.messageView.setVisibility(View.GONE);
		}
	}
}
