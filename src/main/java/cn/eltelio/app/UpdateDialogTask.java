package cn.eltelio.app;

import android.content.DialogInterface;

/**
 * Shows a splash message on the UI thread. The positive button (设置网络) opens the network
 * settings; the negative button and cancelling close the splash screen.
 */
final class UpdateDialogTask implements Runnable, DialogInterface.OnClickListener {
	final SplashActivity activity;
	private final String title;
	private final String body;
	private final String positiveText;
	private final String negativeText;

	UpdateDialogTask(SplashActivity activity, String title, String body, String positiveText,
			String negativeText) {
		this.activity = activity;
		this.title = title;
		this.body = body;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
	}

	@Override
	public final void run() {
		activity.showAlert(activity, title, body, positiveText, negativeText, this,
				new ExitCancelListener(activity));
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			SplashActivity.openNetworkSettings(activity);
		} else {
			activity.finish();
		}
	}
}
